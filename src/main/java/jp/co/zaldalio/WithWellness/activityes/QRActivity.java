package jp.co.zaldalio.WithWellness.activityes;

import app.healthconnect.VersionCheckActivity;
import app.scanner.ScanResultHandler;

import X0.k_2;

import X2.d_2;

import android.os.Bundle;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.gms.internal.measurement.g1_2;
import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import java.util.List;

import jp.co.zaldalio.WithWellness.R;

public final class QRActivity extends VersionCheckActivity {

    public g1_2 binding;

    public final String scanResult = "";

    public final ScanResultHandler scanCallback = new ScanResultHandler(2, this);

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The binding is stored before setContentView. Every later access re-reads the field and
        // throws if it is still null, so onPause and onResume rely on onCreate having finished.
        g1_2 inflated = g1_2.z(getLayoutInflater());
        this.binding = inflated;
        ConstraintLayout constraintLayout = (ConstraintLayout) inflated.k;
        setContentView(constraintLayout);
        g1_2 currentBinding = this.binding;
        if (currentBinding == null) {
            d_2.g("binding");
            throw null;
        }
        ((DecoratedBarcodeView) currentBinding.l).setStatusText(getString(R.string.camera_loading));
        // The decoder factory gets a list holding only the QR code format, so no other barcode
        // format is decoded.
        List formats = D1.a_2.r(b2.a_2.QR_CODE);
        g1_2 currentBinding2 = this.binding;
        if (currentBinding2 == null) {
            d_2.g("binding");
            throw null;
        }
        BarcodeView barcodeView = ((DecoratedBarcodeView) currentBinding2.l).getBarcodeView();
        k_2 decoderFactory = new k_2(1);
        decoderFactory.c = formats;
        barcodeView.setDecoderFactory(decoderFactory);
        g1_2 currentBinding3 = this.binding;
        if (currentBinding3 == null) {
            d_2.g("binding");
            throw null;
        }
        DecoratedBarcodeView decoratedBarcodeView = (DecoratedBarcodeView) currentBinding3.l;
        // The scan callback is wrapped together with the decorated view before being handed to the
        // inner barcode view.
        g1_2 wrappedCallback = new g1_2(decoratedBarcodeView, 2, this.scanCallback);
        BarcodeView barcodeView2 = decoratedBarcodeView.j;
        barcodeView2.J = 3;
        barcodeView2.K = wrappedCallback;
        barcodeView2.h();
    }

    @Override
    public final void onPause() {
        // onPause and onResume act on the same inner barcode view, so each call must stay paired
        // with its lifecycle counterpart.
        super.onPause();
        g1_2 currentBinding = this.binding;
        if (currentBinding == null) {
            d_2.g("binding");
            throw null;
        }
        ((DecoratedBarcodeView) currentBinding.l).j.g();
    }

    @Override
    public final void onResume() {
        super.onResume();
        g1_2 currentBinding = this.binding;
        if (currentBinding != null) {
            ((DecoratedBarcodeView) currentBinding.l).j.c();
        } else {
            d_2.g("binding");
            throw null;
        }
    }
}
