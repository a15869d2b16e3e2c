package mall.com.rmmall.fragment;

/**
 * Tab page without a back arrow whose only customization is its shopping title.
 */
public class MyShoppingFragment extends TitleFragment {

    public static MyShoppingFragment newInstance() {
        return new MyShoppingFragment();
    }

    @Override
    protected String getTitleText() {
        return "购物";
    }
}
