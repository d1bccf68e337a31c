/*
 * Shows the terms and conditions as HTML in a dialog. onCreateDialog builds the presenter, asks it
 * for the terms and then inflates and binds the dialog layout. The presenter answers through
 * onGetTermConditionSuccess, which loads the HTML into the web view. When the page finishes, the
 * WebViewClient swaps the progress bar for the web view, and the close button dismisses the
 * dialog.
 */
package dev4media.velbefen.passenger.usecases.paywithculqi.fragment;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velbefen.passenger.R;

import dev4media.velbefen.passenger.usecases.paywithculqi.presenter.TermConditionPresenter;
import dev4media.velbefen.passenger.usecases.paywithculqi.presenter.TermConditionPresenterImpl;
import dev4media.velbefen.passenger.usecases.paywithculqi.view.ITermConditionView;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class TermConditionFragment extends DialogFragment implements ITermConditionView {

    @Bind(R.id.webview_conditions)
    WebView conditionsWebView;

    @Bind(R.id.pb_term_condition)
    ProgressBar pbTermCondition;
    TermConditionPresenter presenter;

    public TermConditionFragment() {

    }

    /**
     * Arguments are set to an empty bundle, and nothing in this class reads them.
     */
    public static TermConditionFragment newInstance() {
        TermConditionFragment termConditionFragment = new TermConditionFragment();
        Bundle bundle = new Bundle();
        termConditionFragment.setArguments(bundle);
        return termConditionFragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        presenter = new TermConditionPresenterImpl(this);
        // The request starts before createDialog binds the views, so the web view field is set
        // only if the result arrives after this method returns.
        presenter.getTermCondition();
        return createDialog();
    }

    private Dialog createDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // Inflating with a null root gives a view with no parent, ready to be handed to the dialog
        // builder.
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_term_condition, null);
        ButterKnife.bind(this, view);
        conditionsWebView.setWebViewClient(getWebViewClient());
        builder.setView(view);

        return builder.create();
    }

    private WebViewClient getWebViewClient() {
        return new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                conditionsWebView.setVisibility(View.VISIBLE);
                pbTermCondition.setVisibility(View.GONE);
            }
        };
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onGetTermConditionSuccess(String term) {
        // Empty base and history URLs are passed, and the string is rendered as UTF-8 HTML.
        conditionsWebView.loadDataWithBaseURL("", term, "text/html", "UTF-8", "");
    }

    @OnClick(R.id.btn_close)
    public void OnClickClose() {
        dismiss();
    }

}
