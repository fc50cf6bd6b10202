// Stand-in for the CJPay runtime's agreement page (implements ICJPayAgreementService): plain, it opens the
// first protocol's page URL in whatever the device uses to view it.
package com.android.ttcjpaysdk.base.service;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.json.JSONObject;

import java.util.List;

class AgreementService implements ICJPayAgreementService {
    @Override
    public void startCJPayAgreementActivity(Context context, List<JSONObject> protocols, boolean showNextButton, Object listener) {
        if (context == null || protocols == null || protocols.isEmpty()) {
            return;
        }
        String url = protocols.get(0).optString("template_url");
        if (url.isEmpty()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
            // no viewer on this device
        }
    }
}
