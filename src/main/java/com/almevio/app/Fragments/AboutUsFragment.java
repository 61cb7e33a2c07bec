/*
 * Shows either the company's about-us text or the privacy-policy page, chosen by the fromRegister
 * flag read from the fragment arguments in onViewCreated. On the about-us path,
 * onValidationSucceeded posts the company id, a type of "app" and a language code to the server.
 * The request calls back onAboutUsListener with the raw JSON, which is parsed and rendered as HTML
 * into txtConten. On the privacy path no request is made; the web view is made visible and loads a
 * fixed URL. Failures on either path are caught and printed, not rethrown.
 */
package com.almevio.app.Fragments;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.almevio.app.Application.MintRoomApplication;
import com.almevio.app.R;
import com.almevio.app.Utils.SharedPrefrences;
import com.almevio.app.Utils.Utils;
import com.almevio.app.base.BaseFragment;
import com.almevio.app.base.HomeBaseFragment;
import com.almevio.app.language.LocaleManager;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;
import org.sufficientlysecure.htmltextview.HtmlTextView;

import takeaway.com.coreframework.Models.BaseResponse;
import takeaway.com.coreframework.Models.JsonDataParser;
import takeaway.com.coreframework.Utils.Utility;
import takeaway.com.serviceframework.servicehandler.TakeAWayServerRequest;
import takeaway.com.takeawaydomainframework.dao.About;
import takeaway.com.takeawaydomainframework.dao.AboutUsVO;

public class AboutUsFragment extends HomeBaseFragment implements AboutUsVO.IAboutUsModel {
    public static final String TAG = "7775454";
    @BindView(R.id.txtConten)
    TextView txtConten;
         @BindView(R.id.html_text)HtmlTextView html_text;
    @BindView(R.id.webview)WebView webview;
    View view;
        @BindView(R.id.toolbarTitle)
        TextView toolbarTitle;
        /**
         * Set by the constructor but overwritten from the arguments in onViewCreated, so after
         * recreation the arguments, not this field's earlier value, decide which path runs.
         */
        boolean fromRegister;
   @Override
    public int getLayoutResource() {
        return R.layout.fragment_about_us11;
    }

    /**
     * Passing true switches the fragment to the privacy-policy path in onViewCreated. The flag is
     * also kept in the arguments, which the system hands back when it recreates the fragment.
     */
    public AboutUsFragment(boolean fromRegister) {
this.fromRegister=fromRegister;
        Bundle args = new Bundle();
        args.putBoolean("fromRegister", fromRegister);
        setArguments(args);
    }

    /**
     * Leaves fromRegister false, so the about-us text is requested from the server, unless the
     * arguments say otherwise.
     */
    public AboutUsFragment() {
        // Required empty public constructor
    }

    /**
     * Sets an empty arguments bundle, so onViewCreated reads fromRegister as false and the
     * about-us path runs.
     */
    public static AboutUsFragment newInstance() {
        AboutUsFragment fragment = new AboutUsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            ButterKnife.bind(this, view);
            // Reading the arguments keeps the choice when the fragment has been rebuilt through
            // the no-arg constructor; a missing bundle or a missing key both yield false.
            fromRegister = getArguments() != null && getArguments().getBoolean("fromRegister");
            if(!fromRegister) {
                onValidationSucceeded();
            }
            else {
                toolbarTitle.setText(getContext().getString(R.string.datenschutz));
                webview.setVisibility(View.VISIBLE);
                // A plain WebViewClient keeps link navigation inside this web view instead of
                // handing it to an external browser.
                webview.setWebViewClient(new WebViewClient());
                webview.getSettings().setJavaScriptEnabled(true);
                webview.getSettings().setDisplayZoomControls(true);
                webview.setVerticalScrollBarEnabled(true);
                webview.getSettings().setUseWideViewPort(true);
                webview.setHorizontalScrollBarEnabled(true);
                webview.loadUrl(Utils.PRIVACY_POLICY_URL);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private ToolbarMenuHandler toolbarMenuHandler = new ToolbarMenuHandler() {
        @Override
        public boolean hasToolbar() {
            return true;
        }

        @Override
        public int getToolbarId() {
            return R.id.toolbar;
        }

        @Override
        public boolean hasMenu() {
            return false;
        }

        @Override
        public int getMenuResource() {
            return 0;
        }

        @Override
        public String getToolbarTitle() {
            // The privacy page has its own title view (toolbarTitle).
            return fromRegister ? "" : getString(R.string.aboutus_title);
        }

        @Override
        public boolean hasBackButton() {
            return true;
        }
    };

    @Override
    public ToolbarMenuHandler getToolbarMenuHandler() {
        return toolbarMenuHandler;
    }

    public void onValidationSucceeded() {
        try {
            TakeAWayServerRequest mServerRequest = new TakeAWayServerRequest();

            JSONObject postParam = new JSONObject();
            // The cast assumes the application object is a MintRoomApplication; if
            // getBranchesViewVO returns null, the company id lookup throws, the catch below only
            // prints it, and no request is sent.
            final MintRoomApplication mintRoomApplication = (MintRoomApplication) getActivity().getApplicationContext();
            postParam.put("company_id", mintRoomApplication.getBranchesViewVO().getCompanyId());
            postParam.put("type", "app");
            // Only an exact "it" language switches the code; any other locale, e.g. "en", is sent
            // as "de".
            String lang = "de";
            if (new LocaleManager(getActivity()).getLanguage().equals("it"))
                lang = "it";
            mServerRequest.getAboutUs(getActivity(), this, postParam,
                    "https://api.backend.example/manage/api/", Utils.TOKENKEY, Utils.TOKENIV, SharedPrefrences.getAuthToken(), lang
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAboutUsListener(String mBaseResponse) {
        try {
            BaseResponse<About> baseResponse =
                    JsonDataParser.getInternalParser(mBaseResponse, new TypeToken<BaseResponse<About>>() {
                    }.getType());
            webview.getSettings().setJavaScriptEnabled(true);
            String htmlTag = "<body style='font-family:Arial'>";
            String htmlEndTag = "</body>";
               // Data with null content leaves the text view unchanged and shows no message, while
               // null data throws and falls into the catch.
               if(baseResponse.getData().getContent() == null)
                   return;
            String htm = htmlTag + baseResponse.getData().getContent() + htmlEndTag;
            // From API 24 the separator flag ends each div block with a single line break; older
            // versions use the one-argument call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                txtConten.setText(Html.fromHtml(htm, Html.FROM_HTML_SEPARATOR_LINE_BREAK_DIV));
            } else {
                txtConten.setText(Html.fromHtml(htm));
            }
        } catch (Exception e) {
            // The first parse or the data access failed, so the body is read again as a bare
            // BaseResponse only to show its server message; if this parse also fails, the
            // exception escapes this listener.
            BaseResponse baseResponse =
                    JsonDataParser.getInternalParser(mBaseResponse, new TypeToken<BaseResponse>() {
                    }.getType());
            Utility.showSnackbar(getActivity().findViewById(android.R.id.content), baseResponse.getMessage());
            e.printStackTrace();
        }
    }



}
