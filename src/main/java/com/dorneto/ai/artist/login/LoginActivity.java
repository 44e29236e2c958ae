/*
 * Login screen that turns two fixed character ranges of the login statement into coloured,
 * clickable agreement links and hands taps on the login area to an action listener. initView must
 * run before initData and initListener, which use the two views it finds.
 */
package com.dorneto.ai.artist.login;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.artist.ui.ActionClickListener;
import app.ui.UserAgreementSpan;

import com.dorneto.ai.artist.R;
import com.dorneto.ai.common.base.BaseActivity;

public class LoginActivity extends BaseActivity {

    public RelativeLayout loginLayout;
    public TextView statementView;

    public static final int DEFAULT_FLAG = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initView() {
        loginLayout = findViewById(R.id.ll_login);
        statementView = findViewById(R.id.tv_statement);
    }

    @Override
    public void initData() {
        String statement = getString(R.string.login_statement);

        // The spans cover characters 10–15 and 19–22 of the localized statement, so the text must
        // keep those offsets. A shorter string makes setSpan throw, which is caught here, leaving
        // the text shown with whatever spans were already set.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(statement);
        try {
            spannableStringBuilder.setSpan(new UserAgreementSpan(this, 1), 10, 16, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.theme_dark_primary)), 10, 16, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            spannableStringBuilder.setSpan(new UserAgreementSpan(this, 0), 19, 23, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.theme_dark_primary)), 19, 23, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        statementView.setText(spannableStringBuilder);
        // LinkMovementMethod lets the clickable spans receive taps; without it the links would
        // only show their colour.
        statementView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void initListener() {
        loginLayout.setOnClickListener(new ActionClickListener(this, 3));
    }
}
