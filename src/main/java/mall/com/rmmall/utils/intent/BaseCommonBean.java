/*
 * Generic response envelope: a response code, message and error text, plus a nested data object
 * with an Isdata flag, a single Model, a List of T and a Result string. Accessors are plain
 * getters and setters, and both toString methods print every field, with data's output nested
 * inside.
 */
package mall.com.rmmall.utils.intent;

import java.util.List;

/**
 * 通用bean
 */

public class BaseCommonBean<T>{

    private String RespCode;
    private String RespMsg;
    private String ErrorMsg;
    private BaseCommonData<T> data;

    /**
     * Inner, not static, so creating one directly needs an enclosing BaseCommonBean; its T is
     * separate from the outer class's T.
     */
    public class BaseCommonData<T>{

        private boolean Isdata;
        private T Model;
        private List<T> List;
        private String  Result;

        public boolean isdata() {
            return Isdata;
        }

        public void setIsdata(boolean isdata) {
            Isdata = isdata;
        }

        public T getModel() {
            return Model;
        }

        public void setModel(T model) {
            Model = model;
        }

        public java.util.List<T> getList() {
            return List;
        }

        public void setList(java.util.List<T> list) {
            List = list;
        }

        public String getResult() {
            return Result;
        }

        public void setResult(String result) {
            Result = result;
        }

        /**
         * Result is quoted in the output while Model and List use their own toString, printing
         * null when unset.
         */
        @Override
        public String toString() {
            return "BaseCommonData{" +
                    "Isdata=" + Isdata +
                    ", Model=" + Model +
                    ", List=" + List +
                    ", Result='" + Result + '\'' +
                    '}';
        }
    }

    public String getRespCode() {
        return RespCode;
    }

    public void setRespCode(String respCode) {
        RespCode = respCode;
    }

    public String getRespMsg() {
        return RespMsg;
    }

    public void setRespMsg(String respMsg) {
        RespMsg = respMsg;
    }

    public String getErrorMsg() {
        return ErrorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        ErrorMsg = errorMsg;
    }

    /**
     * The raw BaseCommonData type here means callers get Model and List items as Object and must
     * cast them.
     */
    public BaseCommonData getData() {
        return data;
    }

    public void setData(BaseCommonData data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "BaseCommonBean{" +
                "RespCode='" + RespCode + '\'' +
                ", RespMsg='" + RespMsg + '\'' +
                ", ErrorMsg='" + ErrorMsg + '\'' +
                ", data=" + data +
                '}';
    }
}
