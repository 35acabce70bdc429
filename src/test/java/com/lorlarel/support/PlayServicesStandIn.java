package com.lorlarel.support;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import static org.robolectric.Shadows.shadowOf;

/**
 * What Google Play services do on a phone when Firebase asks for the app's push token: an older Play services
 * (before 12.0) takes the request as a broadcast and answers through the messenger the request carries.
 * Robolectric has no Play services, so a test installs this one and answers the request itself.
 */
public final class PlayServicesStandIn {

    private static final String PACKAGE = "com.google.android.gms";
    private static final String TOKEN_REQUEST = "com.google.iid.TOKEN_REQUEST";

    private PlayServicesStandIn() {
    }

    public static void install() {
        PackageInfo gms = new PackageInfo();
        gms.packageName = PACKAGE;
        // A version code under 12 million, as Play services before 12.0 have, so Firebase sends
        // the token request as a broadcast.
        gms.setLongVersionCode(11_000_000);
        gms.requestedPermissions = new String[]{"com.google.android.c2dm.permission.SEND"};
        // The c2dm SEND permission is listed as granted to the Play services package.
        gms.requestedPermissionsFlags = new int[]{PackageInfo.REQUESTED_PERMISSION_GRANTED};
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.installPackage(gms);
        ActivityInfo receiver = new ActivityInfo();
        receiver.packageName = PACKAGE;
        receiver.name = PACKAGE + ".iid.InstanceIdReceiver";
        packages.addOrUpdateReceiver(receiver);
        // A broadcast with the TOKEN_REQUEST action resolves to this receiver, as it does on a
        // phone with Play services.
        packages.addIntentFilterForReceiver(new ComponentName(PACKAGE, receiver.name), new IntentFilter(TOKEN_REQUEST));
    }

    /** Waits for Firebase's token request and answers it with the token. */
    public static void answerTokenRequest(String token) throws RemoteException {
        Intent[] request = new Intent[1];
        // Blocks until Firebase has sent at least one token request.
        Ui.waitUntil("the token request", () -> {
            for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
                // The scan keeps the last token request among all broadcasts sent, so with several
                // requests the newest is answered.
                request[0] = TOKEN_REQUEST.equals(sent.getAction()) ? sent : request[0];
            }
            return request[0] != null;
        });
        Message answer = Message.obtain();
        // the answer names the request it answers by the id the request carries ("|ID|n|")
        answer.obj = new Intent("com.google.android.c2dm.intent.REGISTRATION")
                .putExtra("registration_id", request[0].getStringExtra("kid") + token);
        ((Messenger) request[0].getParcelableExtra("google.messenger")).send(answer);
    }
}
