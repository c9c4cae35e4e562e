/*
 * Runs a continuous camera scan limited to QR codes: onCreate shows a loading status, installs a
 * decoder factory for QR_CODE only and starts decodeContinuous with scanCallback. onPause and
 * onResume then stop and restart the scanner as the activity leaves and regains the foreground.
 */
package jp.co.zaldalio.WithWellness.activityes;

import app.healthconnect.VersionCheckActivity;
import app.scanner.ScanResultHandler;

import com.google.zxing.BarcodeFormat;
import com.journeyapps.barcodescanner.DefaultDecoderFactory;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import android.os.Bundle;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import java.util.List;

import jp.co.zaldalio.WithWellness.R;
import jp.co.zaldalio.WithWellness.databinding.ActivityQrBinding;

public final class QRActivity extends VersionCheckActivity {

    public ActivityQrBinding binding;

    public final String scanResult = "";

    /**
     * One callback object serves the whole activity; decodeContinuous keeps scanning after each
     * hit, so it may receive several results in a row.
     */
    public final ScanResultHandler scanCallback = new ScanResultHandler(2, this);

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The binding is stored before setContentView. onPause and onResume re-read the field and
        // throw if it is still null, so they rely on onCreate having finished.
        ActivityQrBinding inflated = ActivityQrBinding.inflate(getLayoutInflater());
        this.binding = inflated;
        ConstraintLayout constraintLayout = inflated.getRoot();
        setContentView(constraintLayout);
        ActivityQrBinding currentBinding = this.binding;
        if (currentBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        currentBinding.barcodeScanner.setStatusText(getString(R.string.camera_loading));
        // With only QR_CODE in the list, other barcode formats in the frame are not decoded.
        List formats = CollectionsKt.listOf(BarcodeFormat.QR_CODE);
        BarcodeView barcodeView = currentBinding.barcodeScanner.getBarcodeView();
        DefaultDecoderFactory decoderFactory = new DefaultDecoderFactory(formats);
        barcodeView.setDecoderFactory(decoderFactory);
        DecoratedBarcodeView decoratedBarcodeView = currentBinding.barcodeScanner;
        decoratedBarcodeView.decodeContinuous(this.scanCallback);
    }

    @Override
    public final void onPause() {
        super.onPause();
        ActivityQrBinding currentBinding = this.binding;
        if (currentBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        // Pausing releases the scanner while the activity is hidden; onCreate only configures it,
        // and the camera runs once resume() in onResume is called, including on first start.
        currentBinding.barcodeScanner.pause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        ActivityQrBinding currentBinding = this.binding;
        if (currentBinding != null) {
            currentBinding.barcodeScanner.resume();
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
    }
}
