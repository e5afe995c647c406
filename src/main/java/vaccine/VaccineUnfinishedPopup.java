/*
 * A popup that fills the screen width, wraps its height and shows one line of text. initViews
 * looks up the text view in the layout. bindData then casts the bound object to a String and
 * writes it into that view. Touches outside the popup are allowed, and the popup does not take
 * focus. Clicks inside it are ignored.
 */
package vaccine;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorretix.apps.mika.widget.BasePopupWindow;
import com.lorretix.apps.mikapad.R;

public final class VaccineUnfinishedPopup extends BasePopupWindow {
    private TextView messageView;

    @Override
    public void bindData(Activity activity, Object obj) {
        // Data that is not a String throws ClassCastException. A null passes the cast and is set
        // as the text.
        showMessage(activity, (String) obj);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mk_widget_vaccine_popup_un_finish;
    }

    public VaccineUnfinishedPopup(Activity activity){super(activity);}

    @Override
    protected void init(Activity activity) {
        super.init(activity);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setOutsideTouchable(true);
        this.setFocusable(false);

    }

    @Override
    protected void initViews(View view) {
        messageView = view.findViewById(R.id.mk_vaccine_popup_un_finish_tv);
    }

    @Override
    public void onClick(View view) {

    }

    protected void showMessage(Activity activity, String message) {
        // If initViews has not yet found the view, the message is dropped without an error.
        if (messageView != null) {
            messageView.setText(message);
        }
    }
}
