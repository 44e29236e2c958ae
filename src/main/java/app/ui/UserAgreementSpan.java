/*
 * A clickable text span that opens an agreement page. On click it reads a bundled HTML file chosen
 * by index, then starts RouteActivity to host WebContentFragment with that title and content, and
 * logs an analytics event.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.dorneto.ai.artist.R;
import com.dorneto.ai.artist.route.RouteActivity;

import app.web.WebContentFragment;
import util.AppUtils;
import analytics.Analytics;

public class UserAgreementSpan extends ClickableSpan
{
	public final Context context;
	public final int index;
	
	public UserAgreementSpan(Context context, int index)
	{
		this.context = context;
		this.index = index;
	}

	@Override
	public void onClick(View widget)
	{
		// Index 0 selects the privacy statement and 1 the user agreement. Any other index keeps
		// both initial values and still opens the page.
		String htmlContent = "";
		String agreementName = "";
		switch (index) {
			case 0:
				agreementName = context.getString(R.string.privacy_statement);
				htmlContent = AppUtils.readTextFile(context, "privacy_policy.html");
				break;
			case 1:
				agreementName = context.getString(R.string.user_agreement);
				htmlContent = AppUtils.readTextFile(context, "user_agreement.html");
				break;
			default:
				break;
		}
		// The title goes both into the bundle passed as f_args for the fragment and into a
		// top-level extra for the activity.
		Bundle bundle = new Bundle();
		bundle.putString("title", agreementName);
        bundle.putString("content", htmlContent);
		Intent intent = new Intent(context, RouteActivity.class);
		intent.putExtra("title", agreementName);
		intent.putExtra("f_name", WebContentFragment.class.getName());
		intent.putExtra("f_args",bundle);
		context.startActivity(intent);
   		// The event is logged after startActivity returns, with the agreement name as its value.
   		Analytics.getInstance().onEvent("enter_agreement_page", agreementName);
    }

	@Override
	public void updateDrawState(TextPaint ds) {
		ds.setUnderlineText(false);                 //去掉下划线
   	}
}
