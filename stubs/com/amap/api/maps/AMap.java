// Stand-in for the map SDK's map object (only used as a field type).
package com.amap.api.maps;

public class AMap {
}
