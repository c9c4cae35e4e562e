package app.scanner;

import android.app.Activity;
import android.content.Intent;

import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;

/** The scanner's callback: kind 2 hands the first decoded URL back in the "URL" extra and ends the screen. */
public final class ScanResultHandler implements BarcodeCallback {
    public final int kind;
    public final Activity activity;
    private boolean delivered;

    public ScanResultHandler(int kind, Activity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void barcodeResult(BarcodeResult result) {
        // Decoding is continuous, so only the first result is handed back.
        if (this.kind != 2 || this.delivered || result.getText() == null) {
            return;
        }
        this.delivered = true;
        this.activity.setResult(Activity.RESULT_OK, new Intent().putExtra("URL", result.getText()));
        this.activity.finish();
    }
}
