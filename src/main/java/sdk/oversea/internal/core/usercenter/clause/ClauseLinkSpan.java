package sdk.oversea.internal.core.usercenter.clause;

import android.content.Intent;
import android.net.Uri;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * A clause link in the dialog's text: a tap opens its URL in the browser.
 */
public class ClauseLinkSpan extends ClickableSpan {

    public ClauseAckView owner;
    public String url;

    public ClauseLinkSpan(ClauseAckView owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public void onClick(View widget) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        widget.getContext().startActivity(intent);
    }
}
