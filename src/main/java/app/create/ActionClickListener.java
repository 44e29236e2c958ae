/*
 * Handles clicks for three kinds of list rows, chosen by the kind passed at construction. Kind 0
 * empties a prompt field and resets its counter. Kind 1 passes a string to
 * AppContextHolder.copyText. Any other kind runs a settings entry chosen by the row's adapter
 * position. target and data are stored as Object and cast inside onClick, so each kind must be
 * built with the adapter and payload its branch expects, or the cast throws ClassCastException.
 * Every settings entry starts an activity or attempts one, then logs a "settings_item_click"
 * analytics event.
 */
package app.create;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dorneto.ai.artist.R;
import com.dorneto.ai.artist.route.RouteActivity;
import com.dorneto.ai.artist.route.WebActivity;
import com.dorneto.ai.artist.settings.SettingsActivity;
import com.dorneto.ai.artist.settings.SettingsAdapter;

import java.util.ArrayList;
import java.util.List;

import about.AboutFragment;
import analytics.Analytics;
import log.Logger;
import ui.details.DetailsAdapter;
import core.AppContextHolder;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * Picks the branch in onClick: 0 for the prompt clear button, 1 for copying text in the
     * details list, and any other value for a settings row.
     */
    public final int kind;
    /**
     * Cast in onClick to PromptAdapter, DetailsAdapter or SettingsAdapter, depending on kind.
     */
    public final Object target;
    /**
     * Cast in onClick to PromptViewHolder, String or SettingsViewHolder, depending on kind.
     */
    public final Object data;

    public ActionClickListener(RecyclerView.Adapter target, Object data, int kind) {
        this.kind = kind;
        this.target = target;
        this.data = data;
    }

    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                PromptAdapter promptAdapter = (PromptAdapter)this.target;
                PromptAdapter.PromptViewHolder viewHolder = (PromptAdapter.PromptViewHolder)this.data;

                // When a PromptTextWatcher is attached, clearing the text also sets
                // PromptAdapter.prompt to the empty string; the next line sets the counter to 0
                // whether or not a watcher exists.
                viewHolder.promptEdit.setText("");
                viewHolder.promptNumView.setText(String.format(promptAdapter.context.getString(R.string.prompt_num), 0));
                break;
            case 1:
                DetailsAdapter detailsAdapter = (DetailsAdapter)this.target;
                String data = (String)this.data;
                AppContextHolder.copyText(detailsAdapter.context, data);
                break;
            default:
                SettingsAdapter settingsAdapter = (SettingsAdapter)this.target;
                SettingsAdapter.SettingsViewHolder settingsHolder = (SettingsAdapter.SettingsViewHolder)this.data;
                SettingsAdapter.ItemClickListener itemClickListener = settingsAdapter.itemClickListener;
                // With no item listener set on the settings adapter, a settings tap does nothing
                // at all, including no analytics event.
                if (itemClickListener != null) {
                    // RecyclerView returns NO_POSITION (-1) for a holder that is no longer bound;
                    // no case matches, so the tap is ignored.
                    int position = settingsHolder.getAdapterPosition();
                    // The activity used to start every intent is read from the listener's target
                    // field, so the listener must have been built with a SettingsActivity.
                    SettingsActivity activity = (SettingsActivity)((androidx.core.view.inputmethod.SharedListener)itemClickListener).target;
                    switch (position) {
                        case 0:
                            String faqUrl = "https://faq.example/";
                            String title = activity.getString(R.string.faq);
                            // Only this entry passes a title extra; the feedback entry below sends
                            // the url alone.
                            if (!TextUtils.isEmpty(faqUrl)) {
                                Intent faqIntent = new Intent(activity, WebActivity.class);
                                faqIntent.putExtra("title", title);
                                faqIntent.putExtra("url", faqUrl);
                                activity.startActivity(faqIntent);
                            }

                            Analytics.getInstance().onEvent("settings_item_click", "faq");
                            break;
                        case 1:
                            String url = "https://feedback.example/products/";
                            Intent feedbackIntent = new Intent(activity, WebActivity.class);
                            feedbackIntent.putExtra("url", url);
                            activity.startActivity(feedbackIntent);
                            Analytics.getInstance().onEvent("settings_item_click", "feedback");
                            break;
                        case 2:
                            Intent aboutIntent = new Intent(activity, RouteActivity.class);
                            // RouteActivity receives the fragment's class name under "f_name"
                            // instead of a URL.
                            aboutIntent.putExtra("f_name", AboutFragment.class.getName());
                            activity.startActivity(aboutIntent);
                            Analytics.getInstance().onEvent("settings_item_click", "about");
                            break;
                        case 3:
                            Intent joinIntent = new Intent();
                            // The intent carries only a data URI and no component, so it resolves
                            // only if an installed app handles that scheme.
                            joinIntent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3DYOUR_QQ_GROUP_KEY"));

                            try {
                                // When no app handles the URI, startActivity throws
                                // ActivityNotFoundException; it is caught, a failure toast is
                                // shown, and the analytics event below is still logged.
                                activity.startActivity(joinIntent);
                            } catch (Exception e) {
                                AppContextHolder.showToast(activity.getString(R.string.join_qq_group_fail));
                                e.printStackTrace();
                            }

                            Analytics.getInstance().onEvent("settings_item_click", "join");
                            break;
                        case 4:
                            String packageName = activity.getPackageName();
                            // Default store package, used when the manufacturer matches none of
                            // the six names below.
                            String marketPkg = "com.tencent.android.qqdownloader";
                            String brand = Build.MANUFACTURER;
                            Logger.log(" -手机厂商--name: " + brand);
                            // Build.MANUFACTURER is matched exactly and case-sensitively, so a
                            // name that differs only in letter case leaves brandIndex at -1 and
                            // keeps the default store.
                            int brandIndex = -1;
                            switch (brand) {
                                case "360":
                                    brandIndex = 0;
                                    break;
                                case "Xiaomi":
                                    brandIndex = 1;
                                    break;
                                case "OPPO":
                                    brandIndex = 2;
                                    break;
                                case "vivo":
                                    brandIndex = 3;
                                    break;
                                case "Meizu":
                                    brandIndex = 4;
                                    break;
                                case "HUAWEI":
                                    brandIndex = 5;
                                    break;
                            }

                            // Maps the brand index to that maker's store package; -1 falls through
                            // every case and leaves marketPkg unchanged.
                            switch (brandIndex) {
                                case 0:
                                    marketPkg = "com.qihoo.appstore";
                                    break;
                                case 1:
                                    marketPkg = "com.xiaomi.market";
                                    break;
                                case 2:
                                    marketPkg = "com.oppo.market";
                                    break;
                                case 3:
                                    marketPkg = "com.bbk.appstore";
                                    break;
                                case 4:
                                    marketPkg = "com.meizu.mstore";
                                    break;
                                case 5:
                                    marketPkg = "com.huawei.appmarket";
                            }

                            // Builds a list of installed package names so that the intent is
                            // pinned only to a store that is present.
                            List<PackageInfo> packages = activity.getPackageManager().getInstalledPackages(0);
                            List<String> installedPackages = new ArrayList<>();
                            if(packages != null) {
                                for(int i = 0; i < packages.size(); ++i) {
                                    PackageInfo item = packages.get(i);
                                    installedPackages.add(item.packageName);
                                }
                            }

                            // A missing store produces only a log line, with no message to the
                            // user; the rating event is still logged.
                            if(!installedPackages.contains(marketPkg)) {
                                Logger.log("您的手机未安装APP发布的平台,请先安装应用宝,华为,vivo,OPPO,小米或360应用商店");
                            } else {
                                try {
                                    if (!TextUtils.isEmpty(packageName)) {
                                        Uri uri = Uri.parse("market://details?id=" + packageName);
                                        Intent marketIntent = new Intent("android.intent.action.VIEW", uri);
                                        if (!TextUtils.isEmpty(marketPkg)) {
                                            marketIntent.setPackage(marketPkg);
                                        }

                                        // FLAG_ACTIVITY_NEW_TASK starts the store in its own task.
                                        marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        activity.startActivity(marketIntent);
                                    }
                                } catch (Exception e) {
                                    // Any failure to start the store is printed and swallowed, so
                                    // the rating event below is still logged.
                                    e.printStackTrace();
                                }
                            }

                            Analytics.getInstance().onEvent("settings_item_click", "rating");
                            break;
                        case 5:
                            String shareContent = activity.getString(R.string.share_me_text);
                            Intent shareIntent = new Intent();
                            shareIntent.setAction("android.intent.action.SEND");
                            shareIntent.putExtra("android.intent.extra.TEXT", shareContent);
                            shareIntent.setType("text/plain");
                            // The send intent is wrapped in a chooser, so the user picks a target
                            // app each time.
                            activity.startActivity(Intent.createChooser(shareIntent, activity.getString(R.string.share_to)));
                            Analytics.getInstance().onEvent("settings_item_click", "share_app");
                            break;
                    }
                }
        }

    }
}
