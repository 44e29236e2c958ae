/*
 * Fills a title view and a content view from the fragment arguments, rendering the content as HTML
 * in legacy mode. A tap on the title area goes to ClickHandler with this fragment and the code 2.
 * Missing arguments or keys fall back to empty strings, so the page then shows blank text instead
 * of failing.
 */
package app.web;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dorneto.ai.artist.R;

import generate.ClickHandler;

/**
 * Shows an HTML page given in the arguments ("title", "content"); a tap on the title closes the
 * host screen.
 */
public class WebContentFragment extends Fragment {

    public static final int DEFAULT_INT = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_web_content, container, false);
        Bundle args = getArguments();
        // getArguments is null when the fragment was created without a Bundle, so it is checked
        // before reading keys.
        String title = args == null ? "" : args.getString("title", "");
        String content = args == null ? "" : args.getString("content", "");
        ((TextView) view.findViewById(R.id.tv_title)).setText(title);
        ((TextView) view.findViewById(R.id.tv_content)).setText(Html.fromHtml(content, Html.FROM_HTML_MODE_LEGACY));
        view.findViewById(R.id.rl_title).setOnClickListener(new ClickHandler(this, 2));
        return view;
    }
}
