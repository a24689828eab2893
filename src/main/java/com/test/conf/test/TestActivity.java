/*
 * Test screen whose one wired button converts the bundled edas.xml asset to agenda JSON through
 * EdasXmlParse. onCreate runs CreateDBSql.create before it binds the button, then logs the value
 * reported by TimeCost. Two more helpers exercise API response parsing from an asset and image
 * loading from files and assets, and log timings as they go.
 */
package com.test.conf.test;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.test.conf.App;
import com.test.conf.DBCall;
import com.test.conf.R;
import com.test.conf.api.all.AllBean;
import com.test.conf.db.CreateDBSql;
import com.test.conf.db.data.Poster;
import com.test.conf.tool.FileUtility;
import com.test.conf.tool.ImageTool;
import com.test.conf.tool.LogTool;
import com.test.conf.tool.TimeCost;
import com.test.conf.tool.ToolToast;
import com.test.conf.view.WebImageView;

import java.util.ArrayList;

public class TestActivity extends Activity implements View.OnClickListener {

    Button button1 = null;
    ImageView imageView1 = null;
    ImageView imageView2 = null;
    WebImageView webImageView1 = null;
    EditText editTextMain = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        CreateDBSql.create();

        button1 = (Button) this.findViewById(R.id.button1);
        button1.setOnClickListener(this);
        
        LogTool.d("Add view:" + TimeCost.get());
    }

    @Override
    public void onClick(View v) {

        // Only button1 is handled; a click from any other view falls through the switch and does
        // nothing.
        switch (v.getId()) {
            case R.id.button1:
                onButton1();
                break;
        }
    }

    /**
     * Shows the clicked view's text as a toast; clicks on views that are not TextViews are
     * ignored.
     */
    View.OnClickListener mOnItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v instanceof TextView) {
                ToolToast.ShowMsg(App.CONTEXT, ((TextView) v).getText());
            }
        }
    };

    private void onButton1() {
        testXmlParse();
    }

    private void testXmlParse() {
        try {
            // The boolean result is discarded because getJsonFromXml already shows a toast for
            // success or failure. Only the IO, parser and SAX exceptions it declares reach the
            // catch below.
            EdasXmlParse.getJsonFromXml(this, "edas.xml");
        } catch (Exception e) {
            LogTool.e(this, "xml parse:" + e + ":" + e.getMessage());
        }
    }

    private void readFile() {
        try {
            // Reads apitest.txt from the assets and passes it through AllBean's parse path under
            // the name api.test, with null as the second argument.
            String content = FileUtility.readFileFromAssert(this, "apitest.txt");
            AllBean bean = new AllBean();
            bean.setResponse(content);
            bean.onFinishParse("api.test", null);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void testBmp() {
        // TimeCost.mark is called first so that the TimeCost.get values logged after each later
        // step can be compared.
        TimeCost.mark();
        ArrayList<Poster> posters = DBCall.getPosters();

        // Only the first poster's picture URL is loaded, and only when the database returns at
        // least one poster.
        if (posters != null && posters.size() > 0) {
            String url = posters.get(0).pic;
            webImageView1.setNewImageSrc(url);
        }
        LogTool.e("WebImageView:" + TimeCost.get());

        boolean re = FileUtility.IsFileExists("test/sdkj.jpg");
        LogTool.e("1:" + re + ":" + TimeCost.get());
        re = FileUtility.isAssertFileExists("cache/59/59c85f74bc5c974bf1a12428787cbd13.jpg");
        LogTool.e("2:" + re + ":" + TimeCost.get());

        // Both loaders get the same size of -1 and the same resize flag, so the file load and the
        // asset load run under matching settings.
        int imageSize = -1;
        boolean needResize = false;
        Bitmap bitmap = ImageTool.loadImageFromFile(
                "/sdcard/conf/59c85f74bc5c974bf1a12428787cbd13.jpg", imageSize,
                imageSize, needResize);
        LogTool.e("1:" + bitmap + ":" + TimeCost.get());
        Bitmap bitmap2 = ImageTool.loadImageFromAsset(
                "cache/59/59c85f74bc5c974bf1a12428787cbd13.jpg", imageSize,
                imageSize, needResize);
        LogTool.e("1:" + bitmap2 + ":" + TimeCost.get());

        // Each image view is updated only when its load returned a bitmap.
        if (bitmap != null) {
            imageView1.setImageBitmap(bitmap);
        }
        if (bitmap2 != null) {
            imageView2.setImageBitmap(bitmap2);
        }
    }

}
