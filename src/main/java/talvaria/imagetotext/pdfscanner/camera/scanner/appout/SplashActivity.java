/*
 * Launch screen built on LibSplashActivity. onCreate may enable the policy dialog, runs the base
 * setup and resets the jump flag. Unless the config skips it, onCreate then compares the app's
 * signing certificates against three known hashes. gotoMain records the first open, starts
 * MainActivity and finishes this screen. The static jumped flag guards it, so repeated calls start
 * MainActivity only once. onPrepareLaunch prepares files through FileUtils.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.appout;

import util.AppUtils;
import util.ActivityRegistry;
import util.AppInfoUtil;
import util.FileUtils;
import util.AccessChecker;
import util.ToastHelper;

import config.AppConfig;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.util.Log;

import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;

import com.obmeren.channel.ad.LibSplashActivity;

public class SplashActivity extends LibSplashActivity {


    /**
     * Static, so every instance shares it, and onCreate resets it to false for each new splash
     * screen.
     */
    public static boolean jumped;

    @Override
    public final void gotoMain() {
        if (jumped) {
            return;
        }

        // A destroyed activity skips the jump and leaves jumped false.
        if (!isDestroyed()) {
            AppInfoUtil.getInstance(SplashActivity.this).putBoolean("_key_first_open", true);
            Intent intent = new Intent(SplashActivity.this, MainActivity.class);
            startActivity(intent);
            finish();
            jumped = true;
        }
    }

  

    @Override
    public final void onPrepareLaunch() {
        FileUtils.prepare(SplashActivity.this);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        if (AccessChecker.isV5Layout(this)) {
            showPolicyDialog = true;
        }
        super.onCreate(savedInstanceState);
        jumped = false;
        if(AppConfig.skipSignatureCheck()) {
            return;
        }
        boolean match = false;

            // compare the hashed signing certificates with the expected ones
            try {
                String sig = "SABCHABCAABC1".replaceAll("ABC", "");
                PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);

                for (Signature signature : info.signatures) {
                    String signatureHash = AppUtils.getSignatureHash(signature,sig);
                    // Each certificate hash goes through the same transforms before it is compared
                    // with the three constants, and the first match ends the loop.
                    signatureHash = signatureHash.replaceAll(":","NGSB250");
                    signatureHash = ActivityRegistry.hash(signatureHash);
                    signatureHash = ActivityRegistry.format(signatureHash);
                    if ("4FFADAF352F3B42295FB886147335AD0".equals(signatureHash)
                            || "49F2F77D338C89A23EF2FBFCACF48B02".equals(signatureHash)
                            || "106D2B8DA46C8BA57084EB369F7B8C15".equals(signatureHash)
                    ) {
                        match = true;
                        break;
                    }
                }
            }catch (Throwable e) {
            }



        // Any exception thrown during the check leaves match false, so it also leads into this
        // branch.
        if (!match) {
            Log.d("pdfscanner", "---------4");
            int err = 1 / 0;
            Log.d("pdfscanner", "---------5");
            ToastHelper.show(err,this);
        }
    }
}
