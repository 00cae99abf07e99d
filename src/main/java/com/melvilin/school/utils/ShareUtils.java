/*
 * Shares a URL through the system chooser. Links ending in ".pdf" go out as application/pdf, and
 * all others as text/html with the URL as the message text. Nothing starts when the URL is null or
 * IntentUtils.isIntentAvailable reports no handler.
 */
package com.melvilin.school.utils;

import android.content.Context;
import android.content.Intent;

import com.cyvirel.quick.base_library.utils.android.IntentUtils;

public final class ShareUtils {

    public static void share(Context context,String url){
        if(url ==null)
            return;
        // The check is case-sensitive, so ".PDF" takes the text/html path.
        if(url.endsWith(".pdf")){
            sharePdf(context, url);
            return;
        }

        Intent intent=new Intent(Intent.ACTION_SEND);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setType("text/html");
        // Title and subject are left empty; only EXTRA_TEXT carries the URL.
        intent.putExtra(Intent.EXTRA_TITLE, "");
        intent.putExtra(Intent.EXTRA_SUBJECT, "");
        intent.putExtra(Intent.EXTRA_TEXT, url);

        if(IntentUtils.isIntentAvailable(context,intent))
            context.startActivity(Intent.createChooser(intent, ""));
    }

    public static void sharePdf(Context context,String url){
        if(url ==null)
            return;

        Intent intent=new Intent(Intent.ACTION_SEND);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setType("application/pdf");
        intent.putExtra(Intent.EXTRA_TEXT, url);

        if(IntentUtils.isIntentAvailable(context,intent))
            context.startActivity(Intent.createChooser(intent, ""));
    }

}
