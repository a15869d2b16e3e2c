package mall.com.rmmall.fragment;

/**
 * Tab page without a back arrow whose only customization is its cart title.
 */
public class ShopCarFragment extends TitleFragment {

    public static ShopCarFragment newInstance() {
        return new ShopCarFragment();
    }

    @Override
    protected String getTitleText() {
        return "购物车";
    }
}
