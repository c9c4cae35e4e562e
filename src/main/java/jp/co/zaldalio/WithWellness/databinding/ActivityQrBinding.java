/*
 * Wraps the inflated activity_qr layout: inflate builds the view tree and looks up the barcode
 * scanner view once, and getRoot hands back the root view.
 */
package jp.co.zaldalio.WithWellness.databinding;

import android.view.LayoutInflater;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import jp.co.zaldalio.WithWellness.R;

/** View binding of the QR screen's layout (activity_qr). */
public final class ActivityQrBinding {
    private final ConstraintLayout rootView;
    public final DecoratedBarcodeView barcodeScanner;

    private ActivityQrBinding(ConstraintLayout rootView, DecoratedBarcodeView barcodeScanner) {
        this.rootView = rootView;
        this.barcodeScanner = barcodeScanner;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static ActivityQrBinding inflate(LayoutInflater inflater) {
        // The layout is inflated with no parent and is not attached. The cast requires the
        // layout's root to be a ConstraintLayout.
        ConstraintLayout root = (ConstraintLayout) inflater.inflate(R.layout.activity_qr, null, false);
        return new ActivityQrBinding(root, root.findViewById(R.id.barcode_scanner));
    }
}
