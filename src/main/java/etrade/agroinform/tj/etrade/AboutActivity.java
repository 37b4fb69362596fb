/*
 * Shows the about screen, whose toolbar carries a close icon that ends the activity.
 */
package etrade.agroinform.tj.etrade;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

// О программе
public class AboutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        setupToolBar();
    }

    private void setupToolBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        // The up button is shown but is drawn with the close icon, and onSupportNavigateUp
        // finishes the screen instead of moving to a parent.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.close_white);
        getSupportActionBar().setTitle(getString(R.string.app_about));
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return false;
    }
}
