/*
 * Shows an information screen with two text views. Each view holds one HTML anchor built in
 * onCreate and rendered as a tappable link.
 */
package com.torvivan.tamilgoodhabits;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

public class Information extends Activity {

    TextView webLinkView;
    TextView appLinkView;
    String appLinkHtml;
    String webLinkHtml;


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.goodhabit_info);

        appLinkView = (TextView) findViewById(R.id.applink);
        webLinkView = (TextView) findViewById(R.id.weblink);

        // Html.fromHtml turns this anchor into a link span whose visible text is " Click here ".
        appLinkHtml = "<a href='https://play.google.com/store/apps/developer?id=Sample+Developer'"
                + "> Click here </a>";

        webLinkHtml = "<a href='http://www.publisher.example/" + "'>"
                + "Click here" + "</a>";

        appLinkView.setClickable(true);
        // Without LinkMovementMethod the span is drawn but taps on it do not open the link.
        appLinkView.setMovementMethod(LinkMovementMethod.getInstance());
        appLinkView.setText(Html.fromHtml(appLinkHtml));

        webLinkView.setClickable(true);
        webLinkView.setMovementMethod(LinkMovementMethod.getInstance());
        webLinkView.setText(Html.fromHtml(webLinkHtml));
    }

}
