/*
 * Tab fragment that reuses the activity title layout, hides its back arrow, and shows the title
 * its subclass returns.
 */
package mall.com.rmmall.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaeger.library.StatusBarUtil;

import mall.com.rmmall.R;

/**
 * 只有标题栏的标签页（无返回键），标题由子类给出。
 */
public abstract class TitleFragment extends Fragment {

    protected abstract String getTitleText();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Each view creation also recolors the host activity's status bar.
        StatusBarUtil.setColor(getActivity(), getResources().getColor(R.color.cp_shadow));
        View view = inflater.inflate(R.layout.activity_title, container, false);
        view.findViewById(R.id.img_back).setVisibility(View.GONE);
        TextView txt_title = (TextView) view.findViewById(R.id.txt_title);
        // The title's padding from the shared layout is reset to zero on all sides now that the
        // back arrow is gone.
        txt_title.setPadding(0, 0, 0, 0);
        txt_title.setText(getTitleText());
        return view;
    }
}
