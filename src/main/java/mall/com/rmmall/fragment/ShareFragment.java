package mall.com.rmmall.fragment;

/**
 * Tab page without a back arrow whose only customization is its share title.
 */
public class ShareFragment extends TitleFragment {

    public static ShareFragment newInstance() {
        return new ShareFragment();
    }

    @Override
    protected String getTitleText() {
        return "分享";
    }
}
