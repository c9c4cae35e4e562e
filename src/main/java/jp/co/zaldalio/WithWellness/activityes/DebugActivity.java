/*
 * Shows the debug layout, keeps its hcStatus TextView in statusText and gives the btnHealthConnect
 * button a DebugMenuClickListener holding this activity.
 */
package jp.co.zaldalio.WithWellness.activityes;

import app.healthconnect.DebugMenuClickListener;
import app.healthconnect.VersionCheckActivity;

import kotlin.jvm.internal.Intrinsics;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import jp.co.zaldalio.WithWellness.R;

public final class DebugActivity extends VersionCheckActivity {

    public TextView statusText;

    public int pendingAction;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug);
        View buttonView = findViewById(R.id.btnHealthConnect);
        // checkNotNullExpressionValue throws at once if the layout lacks this id, so a null view
        // never reaches the cast or statusText.
        Intrinsics.checkNotNullExpressionValue(buttonView, "findViewById(...)");
        Button button = (Button) buttonView;
        View statusView = findViewById(R.id.hcStatus);
        Intrinsics.checkNotNullExpressionValue(statusView, "findViewById(...)");
        this.statusText = (TextView) statusView;
        button.setOnClickListener(new DebugMenuClickListener(this));
    }
}
