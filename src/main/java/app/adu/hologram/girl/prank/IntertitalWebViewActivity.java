/*
 * A full-screen, portrait screen showing HTML passed in the "data" extra. A press anywhere on the
 * page opens the "url" extra, or the default address when that is absent, in another app through
 * ACTION_VIEW and then closes the screen. On versions above KitKat, links the page follows go out
 * the same way through miniClient. The close button finishes on any touch, and onPause finishes
 * too, so the screen does not stay behind once the user leaves it. Without extras the layout shows
 * but nothing loads and neither listener is set.
 */
package app.adu.hologram.girl.prank;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

public class IntertitalWebViewActivity extends Activity {

    private WebView wView;
    /**
     * Both stay null until onCreate reads the extras, and each is null when its key is missing.
     */
    private String urlString = null, dataString = null;
    public View.OnTouchListener closeListenerpage = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Finishes on the first touch event of any kind, then still passes that event on to
            // the button.
            finish();
            return v.onTouchEvent(event);
        }
    };
        /**
         * Opened by a press on the page when no "url" extra was given.
         */
        public String defaultAd_ClickUrlString  ="http://www.default-ad.example";

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        requestWindowFeature(Window.FEATURE_NO_TITLE);   // set full screen without title

        getWindow().setFlags
                (WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The window feature and flags come before super.onCreate and setContentView;
        // requestWindowFeature throws once content has been added.
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.vertical_layout);

        Bundle extrasBundle = getIntent().getExtras();

        if (extrasBundle != null) {

            this.urlString = extrasBundle.getString("url");

            this.dataString = extrasBundle.getString("data");

            WebView web_View = (WebView) findViewById(R.id.webView_intertital);

            // The page comes from the string, not the network. The "url" extra is where a press on
            // the ad leads.
            web_View.loadDataWithBaseURL(null, dataString, "text/html", "UTF-8", null);

            configure_interstitalWebViewsPages(web_View);
            // The listener returns true for every event, so the web view itself receives no
            // touches and does not scroll.
            web_View.setOnTouchListener(touch_Listener);
            
            Button closeButton=(Button)findViewById(R.id.closebutton);
            // closeListenerpage is set when the activity is made, before onCreate, so it is never
            // null here.
            closeButton.setOnTouchListener(closeListenerpage);
        }
        
    }


    @SuppressLint("NewApi")
    private void configure_interstitalWebViewsPages(WebView wViews)
    {


        WebSettings webSettings = wViews.getSettings();
        webSettings.setSupportZoom(false);
        // Scripts in the HTML string run.
        webSettings.setJavaScriptEnabled(true);
        // Every resource the page refers to is fetched again from the network rather than from the
        // cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Transparent, so the layout behind shows around the page content.
        wViews.setBackgroundColor(Color.TRANSPARENT);



        // On KitKat and below no client is set, and the web view then hands links to the system to
        // open in another app.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            wViews.setWebViewClient(new miniClient());    //sets the client when any url is clicked
        }


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            wViews.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
        }


    }


    private class miniClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // As in the touch listener, a link that no app can open leaves the page as it is.
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);

                // The screen closes once the viewer has started, and returning true keeps the web
                // view from loading the link itself.
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
    }

    @Override
    protected void onPause()
    {
        // Any way of leaving, including the link just opened, closes this screen, so it is not
        // there to return to.
        finish();

        super.onPause();
    }

    public View.OnTouchListener touch_Listener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // Only the start of a touch acts, so a press opens the link at once; moves and lifts
            // are consumed and ignored.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                try {
                    String url = urlString;
                    if(url == null)
                		url = defaultAd_ClickUrlString;
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    // When no app handles the link, the exception is caught and the screen stays
                    // open.
                    startActivity(intent);
                    finish();
                } catch (Exception e) {

                    e.printStackTrace();
                }
            }
            return true;
        }
    };



}
