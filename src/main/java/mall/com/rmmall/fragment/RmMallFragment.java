package mall.com.rmmall.fragment;

/**
 * Tab page without a back arrow whose only customization is its mall title.
 */
public class RmMallFragment extends TitleFragment {

    public static RmMallFragment newInstance() {
        return new RmMallFragment();
    }

    @Override
    protected String getTitleText() {
        return "商城";
    }
}
