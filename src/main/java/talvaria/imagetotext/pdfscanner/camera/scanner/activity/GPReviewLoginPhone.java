package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import com.login.LoginPhone;

/** The sign-in by phone number and SMS code that My opens on Google Play builds: the app's phone sign-in. */
public class GPReviewLoginPhone extends LoginPhone {
}
