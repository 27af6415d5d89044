/*
 * Shows one comic at a time in a zoomable image view, with a navigation drawer listing every comic
 * stored in a local database. On first launch the database is empty, so GenerateArchive scrapes
 * the archive page into rows whose image URL and alt text are empty, then restarts the activity.
 * Later loads either use a database row whose image URL and alt text are both filled, or run
 * JSONParse on the comic's JSON info URL, which shows the image and writes those fields back to
 * the database. The number of the comic on screen is kept under "current-comic" in the
 * "comic_settings" preferences. Previous, next and last-comic loading all start from that stored
 * number.
 */
package org.galnolor.xkcdholoyolo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import uk.co.senab.photoview.PhotoViewAttacher;

public class MainActivity extends Activity {
	
	Button btnLatestComic, btnPrevComic, btnNextComic;
	public ImageView imageViewComic;
    public TextView hidden_altText;
	/**
	 * Wraps imageViewComic for pinch zoom; every load callback below calls update() after setting
	 * a new bitmap so the zoom state is recalculated for the new image.
	 */
	public PhotoViewAttacher mAttacher;
    /**
     * Shared by both AsyncTasks: each one assigns a new dialog here in onPreExecute, so a later
     * dismiss() closes whichever dialog was created most recently.
     */
    public ProgressDialog pDialog;
    /**
     * Keys read from the JSON info object in JSONParse.onPostExecute.
     */
    private static final String TAG_NUM = "num";
    private static final String TAG_SAFETITLE = "safe_title";
    private static final String TAG_IMG = "img";
    private static final String TAG_ALT = "alt";
    private static final String TAG_YEAR = "year";
    private static final String TAG_MONTH = "month";

    private DrawerLayout mDrawerLayout;
    private ListView mDrawerList;
    private ActionBarDrawerToggle mDrawerToggle;

    private CharSequence mDrawerTitle;
    private CharSequence mTitle;
    private ArrayList<String> mComics;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
        
        // These options become the loader's defaults, so every displayImage call in this class
        // caches images in memory and on disc.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
        .cacheInMemory(true)
        .cacheOnDisc(true)
        .build();
        ImageLoaderConfiguration imageLoaderConfiguration = new ImageLoaderConfiguration.Builder(getApplicationContext()).defaultDisplayImageOptions(options).build();
        // This must run before any ImageLoader.displayImage call below. It runs again each time the
        // activity is recreated.
        ImageLoader.getInstance().init(imageLoaderConfiguration);

        hidden_altText = (TextView)findViewById(R.id.hidden_altText);
        DatabaseHandler db = new DatabaseHandler(getApplicationContext());

        mTitle = mDrawerTitle = getTitle();

        // On first launch this list is empty, so the drawer starts with no comic rows until the
        // activity is restarted by GenerateArchive.
        List<Comic> comics = db.getAllComics();
        ArrayList<ComicArchiveItem> comic_data = new ArrayList<ComicArchiveItem>();
        for (Comic cn : comics) { 
            // Each drawer label is built from the row, e.g. number 42 with name "Foo" gives "#42
            // Foo".
            comic_data.add(new ComicArchiveItem(cn.getNumber(),"#" + cn.getNumber() + " " + cn.getName()));
        }

        // Navigation drawer setup
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerList = (ListView) findViewById(R.id.left_drawer);

        // This adds the empty drawerlistheader at the top of the navigation
        LayoutInflater inflater = getLayoutInflater();
        View drawer_header = inflater.inflate(R.layout.drawer_list_header, mDrawerList,false);
        // The header takes list position 0 and is not selectable (last argument false), so comic
        // rows start at position 1; this is why the code checks position 1 for the latest comic.
        mDrawerList.addHeaderView(drawer_header, null, false);

        // set a custom shadow that overlays the main content when the drawer opens
        mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);
        // set up the custom adapter
        mDrawerList.setAdapter(new ComicAdapter(this,R.layout.drawer_list_item, comic_data));

        // set up the drawer's list view with items and click listener
        mDrawerList.setOnItemClickListener(new DrawerItemClickListener());

        // enable ActionBar app icon to behave as action to toggle nav drawer
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setHomeButtonEnabled(true);

        // The toggle ties the action bar home icon to the drawer; both callbacks rebuild the
        // options menu when the drawer settles open or closed.
        mDrawerToggle = new ActionBarDrawerToggle(
                this,
                mDrawerLayout,
                R.drawable.ic_drawer,
                R.string.drawer_open,
                R.string.drawer_close
        ) {
            /** Called when a drawer has settled in a completely closed state. */
            public void onDrawerClosed(View view) {
                invalidateOptionsMenu(); // creates call to onPrepareOptionsMenu()
            }

            /** Called when a drawer has settled in a completely open state. */
            public void onDrawerOpened(View drawerView) {
                invalidateOptionsMenu(); // creates call to onPrepareOptionsMenu()
            }
        };
        mDrawerLayout.setDrawerListener(mDrawerToggle);
        
        imageViewComic = (ImageView) findViewById(R.id.imageViewComic);
        mAttacher = new PhotoViewAttacher(imageViewComic);

        // The long-press dialog shows whatever alt text the most recent successful image load put
        // into the hidden TextView.
        mAttacher.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View view)
            {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MainActivity.this);

                // set dialog message
                alertDialogBuilder
                    .setMessage(hidden_altText.getText())
                    .setCancelable(true);

                // create alert dialog
                AlertDialog alertDialog = alertDialogBuilder.create();

                // show it
                alertDialog.show();

                // Returning false reports the long click as not consumed.
                return false;
            }
        });
        
        // Buttons for navigation and reload
        btnLatestComic = (Button) findViewById(R.id.btnLoadComic);
        btnLatestComic.setOnClickListener(new View.OnClickListener() {
        	
        	public void onClick(View v) {
                // The numberless info URL returns the newest comic; its row is assumed to be
                // position 1, the first row after the header.
                new JSONParse().execute("http://xkcd.com/info.0.json");
                mDrawerList.setItemChecked(1, true);
                mDrawerList.smoothScrollToPosition(1);
        	}
        });
        
        btnPrevComic = (Button) findViewById(R.id.btnPrevComic);
        btnPrevComic.setOnClickListener(new View.OnClickListener() {
        	
        	public void onClick(View v) {
        	    getPrevComic();
        	}
        });
        
        btnNextComic = (Button) findViewById(R.id.btnNextComic);
        btnNextComic.setOnClickListener(new View.OnClickListener() {
        	
        	public void onClick(View v) {
        	    getNextComic();
        	}
        });
        
        Button btnUpdateDrawer = (Button) findViewById(R.id.btnUpdateDrawer);
        btnUpdateDrawer.setOnClickListener(new View.OnClickListener() {
            
            public void onClick(View v) {
                RepopulateDrawer();
            }
        });

        // check if  database is empty
        if(db.getComicsCount() <= 0){
            // db is empty! So generate the archive
            new GenerateArchive().execute();
        }
        else{
            // db is not empty, so lets check what kind of comic to load
            StartupLoadComic();
        }
	}

    /**
     * Loads the comic chosen in the drawer. A row counts as usable only when both image URL and
     * alt text are non-empty; otherwise the comic is fetched with JSONParse, which fills those
     * fields for next time.
     */
    private void getSpecificComic(int comic_number, final int position) {
        DatabaseHandler db = new DatabaseHandler(getApplicationContext());
        final Comic comicTryingToGet = db.getComicByNumber(comic_number);
        // we could use internal db to load comic
        String img_url = null;
        String alt_text = null;
        // If getComicByNumber returns null, the call throws inside this try and the empty catch
        // leaves both values null, so the fetch branch runs.
        try{
            img_url = comicTryingToGet.getImgUrl();
            alt_text = comicTryingToGet.getAlt();
        }catch(Exception e) {
        }
        // Rows made by GenerateArchive hold "" for both fields, so the first visit to any comic
        // always takes the else branch.
        if (img_url != null && alt_text != null && (!img_url.isEmpty()) && !alt_text.isEmpty()){
            SharedPreferences settings = getSharedPreferences("comic_settings", MODE_PRIVATE);
            // ok we have the info, now get the comic
            SharedPreferences.Editor editor = settings.edit();
            // The number is stored before the image arrives, so previous and next work from this
            // comic even if the image load fails.
            editor.putInt("current-comic", comic_number).commit();
            editor.commit();
            final String final_alt_text = alt_text;

            ImageLoader.getInstance().displayImage(img_url,imageViewComic,new SimpleImageLoadingListener(){
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // The title and alt text change only once the image has loaded, so a failed
                    // load leaves the old title and alt text in place.
                    setTitle(comicTryingToGet.getName() + " - " + comicTryingToGet.getNumber());
                    imageViewComic.setImageBitmap(loadedImage);
                    hidden_altText.setText(final_alt_text);
                    mAttacher.update();
                }
            });
        }
        else {
            // no info on comic, need to get it
            new JSONParse().execute("http://xkcd.com/" + comic_number + "/info.0.json");
        }
        // Position is the drawer row that was tapped, so that row stays highlighted.
        mDrawerList.setItemChecked(position,true);

        // Highlight the selected item and close the drawer
        mDrawerLayout.closeDrawer(mDrawerList);

    }

    /**
     * Keeps mTitle in step with the action bar title.
     */
    public void setTitle(CharSequence title) {
        mTitle = title;
        getActionBar().setTitle(mTitle);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Pass any configuration change to the drawer toggls
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

	public void StartupLoadComic() {
        SharedPreferences SP = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Defaults to true when the preference was never set, so a fresh install opens on the
        // latest comic.
        boolean load_latest = SP.getBoolean("load_latest_startup",true);
        // if load_latest is true, then just load latest comic
        if (load_latest){
            // use JsonParser now
            new JSONParse().execute("http://xkcd.com/info.0.json");
            mDrawerList.setItemChecked(1,true);
        }
        else{
            getLastComic();
        }

    }

    /**
     * Reloads the comic last stored under "current-comic" (1 if none), through the same
     * database-or-fetch choice as getSpecificComic.
     */
    public void getLastComic(){
        // first we need to know what the last comic was. Default to 1 if none is stored
        SharedPreferences settings = getSharedPreferences("comic_settings", MODE_PRIVATE);
        Integer current_comic = settings.getInt("current-comic", 1);
        DatabaseHandler db = new DatabaseHandler(getApplicationContext());
        final Comic comicTryingToGet = db.getComicByNumber(current_comic);
        int position = 0;
        // we could use internal db to load comic
        String img_url = null;
        String alt_text = null;
        try{
            img_url = comicTryingToGet.getImgUrl();
            alt_text = comicTryingToGet.getAlt();
        }catch(Exception e) {
        }
        if (img_url != null && alt_text != null && (!img_url.isEmpty()) && !alt_text.isEmpty()){
            SharedPreferences.Editor editor = settings.edit();
            editor.putInt("current-comic", current_comic).commit();
            editor.commit();
            final String final_alt_text = alt_text;

            ImageLoader.getInstance().displayImage(img_url,imageViewComic,new SimpleImageLoadingListener(){
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    setTitle(comicTryingToGet.getName() + " - " + comicTryingToGet.getNumber());
                    // Set the new Bitmap and attacher
                    imageViewComic.setImageBitmap(loadedImage);
                    hidden_altText.setText(final_alt_text);
                    mAttacher.update();
                }
            });
        }
        else {
            // no info on comic, need to get it
            new JSONParse().execute("http://xkcd.com/" + current_comic + "/info.0.json");
        }
        mDrawerList.setItemChecked(position,true);
        mDrawerList.smoothScrollToPosition(position);
    }

    /**
     * Loads the comic numbered one below the stored one, e.g. stored 100 gives 99. On the fetch
     * path the stored number changes only when JSONParse finishes, so pressing again before then
     * computes from the old number.
     */
    public void getPrevComic(){
        // first we need to know what the last comic was. Default to 1 if none is stored
        SharedPreferences settings = getSharedPreferences("comic_settings", MODE_PRIVATE);
        Integer current_comic = settings.getInt("current-comic", 1);
        Integer prev_comic = current_comic - 1;
        DatabaseHandler db = new DatabaseHandler(getApplicationContext());
        final Comic comicTryingToGet = db.getComicByNumber(prev_comic);
        // we could use internal db to load comic
        String img_url = null;
        String alt_text = null;
        try{
            img_url = comicTryingToGet.getImgUrl();
            alt_text = comicTryingToGet.getAlt();

        }catch(Exception e) {
        }

        Log.d("Alt text from DB: ",String.valueOf(alt_text));

        // Both fields must be non-empty to skip the network, the same test as in getSpecificComic.
        if (img_url != null && alt_text != null && (!img_url.isEmpty()) && !alt_text.isEmpty()){
            Log.d("img_url","Use DB load!");
            SharedPreferences.Editor editor = settings.edit();
            editor.putInt("current-comic", prev_comic).commit();
            editor.commit();
            final String final_alt_text = alt_text;
            ImageLoader.getInstance().displayImage(img_url,imageViewComic,new SimpleImageLoadingListener(){
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    setTitle(comicTryingToGet.getName() + " - " + comicTryingToGet.getNumber());
                    // Set the new external image and attacher for zoom
                    imageViewComic.setImageBitmap(loadedImage);
                    hidden_altText.setText(final_alt_text);
                    mAttacher.update();
                }
            });
        }
        else {
            // no info on comic, need to get it
            Log.d("img_url","Use Parse!");
            new JSONParse().execute("http://xkcd.com/" + prev_comic + "/info.0.json");
        }
        // The checked drawer row moves one position down for the lower number, e.g. row 5 becomes
        // row 6.
        int position = mDrawerList.getCheckedItemPosition();
        mDrawerList.setItemChecked(position + 1,true);
        mDrawerList.smoothScrollToPosition(position + 1);
    }

    /**
     * Loads the comic numbered one above the stored one, e.g. stored 100 gives 101, with the same
     * database-or-fetch choice as getPrevComic.
     */
    public void getNextComic(){
        // first we need to know what the last comic was. Default to 1 if none is stored
        SharedPreferences settings = getSharedPreferences("comic_settings", MODE_PRIVATE);
        Integer current_comic = settings.getInt("current-comic", 1);
        Integer next_comic = current_comic + 1;
        DatabaseHandler db = new DatabaseHandler(getApplicationContext());
        final Comic comicTryingToGet = db.getComicByNumber(next_comic);
        // we could use internal db to load comic
        String img_url = null;
        String alt_text = null;
        try{
            img_url = comicTryingToGet.getImgUrl();
            alt_text = comicTryingToGet.getAlt();
        }catch(Exception e) {
        }
        if (img_url != null && alt_text != null && (!img_url.isEmpty()) && !alt_text.isEmpty()){
            SharedPreferences.Editor editor = settings.edit();
            editor.putInt("current-comic", next_comic).commit();
            editor.commit();
            final String final_alt_text = alt_text;
            ImageLoader.getInstance().displayImage(img_url,imageViewComic,new SimpleImageLoadingListener(){
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    setTitle(comicTryingToGet.getName() + " - " + comicTryingToGet.getNumber());
                    // Set the new Bitmap and attacher
                    imageViewComic.setImageBitmap(loadedImage);
                    hidden_altText.setText(final_alt_text);
                    mAttacher.update();
                }
            });
        }
        else {
            // no info on comic, need to get it
            new JSONParse().execute("http://xkcd.com/" + next_comic + "/info.0.json");
        }
        // The checked drawer row moves one position up for the higher number, e.g. row 5 becomes
        // row 4.
        int position = mDrawerList.getCheckedItemPosition();
        mDrawerList.setItemChecked(position - 1,true);
        mDrawerList.smoothScrollToPosition(position - 1);
    }
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The app icon toggles the drawer
		if (mDrawerToggle.onOptionsItemSelected(item)) {
			return true;
		}
		// Handle item selection
	    switch (item.getItemId()) {
        case R.id.action_drawer:
            // Request code 1 is the value onActivityResult checks to recognise the archive
            // picker's reply.
            startActivityForResult(new Intent(this, ArchiveAcivity.class), 1);
            return true;
        case R.id.action_settings:
            Intent intent = new Intent(this, SettingsActivity.class);
            startActivity(intent);
            return true;
        default:
            return super.onOptionsItemSelected(item);
	    }
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            if(resultCode == RESULT_OK){
                // Received a selected comic, now we need to get it!
                String result=data.getStringExtra("result").replaceAll("[^0-9]", "");
                int current_comic = Integer.parseInt(result);
                DatabaseHandler db = new DatabaseHandler(getApplicationContext());
                final Comic comicTryingToGet = db.getComicByNumber(current_comic);
                // we could use internal db to load comic
                String img_url = null;
                try{
                    img_url = comicTryingToGet.getImgUrl();
                }catch(Exception e) {
                }
                // Only the image URL is checked here. The alt text is not required on this path.
                if (img_url == null || img_url.isEmpty()){
                    new JSONParse().execute("http://xkcd.com/" + current_comic + "/info.0.json");
                }
                else {
                    SharedPreferences settings = getSharedPreferences("comic_settings", MODE_PRIVATE);
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putInt("current-comic", current_comic).commit();
                    editor.commit();
                    ImageLoader.getInstance().displayImage(img_url,imageViewComic,new SimpleImageLoadingListener(){
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            setTitle(comicTryingToGet.getName() + " - " + comicTryingToGet.getNumber());
                            // Set the new Bitmap and attacher
                            imageViewComic.setImageBitmap(loadedImage);
                            // The alt text is read from the row when the image finishes loading.
                            hidden_altText.setText(comicTryingToGet.getAlt());
                            mAttacher.update();
                        }
                    });

                }
            }
        }
    }
	
	/**
	 * Rebuilds the drawer adapter from the database, so rows added by JSONParse since onCreate
	 * become visible. Afterwards the first comic row is checked, not the comic on screen.
	 */
	public void RepopulateDrawer(){
        DatabaseHandler db = new DatabaseHandler(getApplicationContext());

        List<Comic> comics = db.getAllComics();
        ArrayList<ComicArchiveItem> comic_data = new ArrayList<ComicArchiveItem>();
        for (Comic cn : comics) { 
            comic_data.add(new ComicArchiveItem(cn.getNumber(),"#" + cn.getNumber() + " " + cn.getName()));
        }
        mDrawerList.setAdapter(new ComicAdapter(this,R.layout.drawer_list_item, comic_data));
        mDrawerList.setItemChecked(1,true);
    }

    /**
     * Runs once, when the database is empty: scrapes the archive page off the UI thread and
     * inserts one row per archive link.
     */
    private class GenerateArchive extends AsyncTask<String, String, Elements> {
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(MainActivity.this);
            pDialog.setMessage("Generating database for the first time...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();

        }
        protected Elements doInBackground(String... args) {
            DatabaseHandler db = new DatabaseHandler(getApplicationContext());

            Elements links = null;

            try {
                // An IOException here leaves links null, which onPostExecute treats as failure.
                Document doc = Jsoup.connect("http://xkcd.com/archive/").get();

                // Only anchors inside the element with id "middleContainer" are taken as comic
                // links.
                links = doc.getElementById("middleContainer").getElementsByTag("a");

            } catch (IOException e) {
                e.printStackTrace();
            }
            if (links != null) {
                for (Element link : links) {
                    // The number is the digits of the link target, e.g. an href of "/1234/" gives
                    // 1234. A link with no digits makes parseInt throw.
                    int comic_number = Integer.parseInt(link.attr("href").replaceAll("[^0-9]",""));
                    // Inserting Comics
                    Log.d("Insert: ", "Inserting : "+comic_number);
                    // Image URL and alt text are stored as "" so the first view of each comic goes
                    // through JSONParse.
                    db.addComic(new Comic(link.text(), link.attr("href"),"",comic_number,""));
                }
            }
            return links;
        }
        protected void onPostExecute(Elements links) {

            pDialog.dismiss();
            // A null result disables previous and next, because they would work from an empty
            // table.
            if (links == null){
                Toast.makeText(getApplicationContext(),"Could't generate archive, make sure you are connected to the internet!" , Toast.LENGTH_SHORT).show();
                btnPrevComic.setEnabled(false);
                btnNextComic.setEnabled(false);
            }
            else{
                // Restarting with the same intent runs onCreate again, which now finds rows, fills
                // the drawer and calls StartupLoadComic.
                Intent intent = getIntent();
                finish();
                startActivity(intent);
            }
        }
    }

	
	/**
	 * Fetches one comic's JSON info, shows its image and stores its image URL and alt text in the
	 * database. The stored row lets database-backed loads skip the network next time.
	 */
	private class JSONParse extends AsyncTask<String, String, JSONObject> {
	    /**
	     * Any failure in the fetch is kept here and leaves json null, which onPostExecute reports
	     * with a toast.
	     */
	    private Exception exceptionToBeThrown;

	    protected void onPreExecute() {
	        super.onPreExecute();
	        pDialog = new ProgressDialog(MainActivity.this);
	        pDialog.setMessage("Getting Comic ...");
	        pDialog.setIndeterminate(false);
	        pDialog.setCancelable(false);
	        pDialog.show();

	    }
	    
	    protected JSONObject doInBackground(String... args) {
	        // Getting JSON from URL
	        JSONObject json = null;
	        try {
	            JSONParser jParser = new JSONParser();
	            // Only the last URL's result is returned; every caller passes a single URL.
	            for(String url : args) {
	                json = jParser.getJSONFromUrl(url);
	            }
	        } catch (Exception e) {
	            this.exceptionToBeThrown = e;
	        }
            return json;
	    }

	    protected void onPostExecute(JSONObject json) {
	        try {
                if (json != null){

                    // A missing key throws JSONException, which the outer catch handles.
                    final Integer number = json.getInt(TAG_NUM);
                    final String safe_title = json.getString(TAG_SAFETITLE);
                    String img = json.getString(TAG_IMG);
                    final String alt_text = json.getString(TAG_ALT);

                    SharedPreferences settings = getSharedPreferences("comic_settings", MODE_PRIVATE);
                    // ok we have the info, now get the comic
                    SharedPreferences.Editor editor = settings.edit();
                    // The number comes from the JSON, so fetching the numberless latest URL still
                    // records the real comic number for previous and next.
                    editor.putInt("current-comic", number).commit();
                    editor.commit();
                    // The title is set as soon as the JSON arrives, before the image loads, unlike
                    // the database paths.
                    setTitle(safe_title + " - " + number);

                    DatabaseHandler db = new DatabaseHandler(getApplicationContext());

                    Log.d("Image: ",img);
                    ImageLoader.getInstance().displayImage(img,imageViewComic,new SimpleImageLoadingListener(){
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            imageViewComic.setImageBitmap(loadedImage);
                            hidden_altText.setText(alt_text);
                            mAttacher.update();
                            // The progress dialog closes when the image has loaded or failed to
                            // load. It is not cancelable, so it stays up until then.
                            pDialog.dismiss();
                        }
                        // The dialog is not cancelable, so this dismiss is what clears it when the
                        // image fails.
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            pDialog.dismiss();
                            Toast.makeText(MainActivity.this, "Couldn't get the comic", Toast.LENGTH_LONG).show();
                        }
                    });

                    // Store the fetched info, updating an existing entry or adding a new one
                    Comic comicToUpdate = db.getComicByNumber(number);
                    // A row made by GenerateArchive is filled in place. From then on
                    // getSpecificComic, getPrevComic and getNextComic find both fields set and
                    // skip the fetch.
                    if (comicToUpdate != null){
                        // Updating comics
                        Log.d("Update:", "Updating DB with imgurl");

                        comicToUpdate.setImgUrl(img);
                        comicToUpdate.setAlt(alt_text);
                        db.updateComic(comicToUpdate);
                    }
                    else{
                        // A comic missing from the table is added with its number, as text, in the
                        // second field.
                        db.addComic(new Comic(safe_title, String.valueOf(number),img,number,alt_text));
                    }
                }
	        	else {
	        		// A null result means the fetch failed, so the dialog is closed here because
	        		// no image load will close it.
	        		pDialog.dismiss();
	        		Toast.makeText(MainActivity.this, "Couldn't get the comic", Toast.LENGTH_LONG).show();
	        	}
	        } catch (JSONException e) {
	            e.printStackTrace();
	        }

	    }    
	}

    /* The click listner for ListView in the navigation drawer */
    private class DrawerItemClickListener implements ListView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The comic number is read from the row's comic_number TextView. The tapped position
            // is passed on so that the same row stays checked.
            TextView hiddenNumberView = (TextView) view.findViewById(R.id.comic_number);
            int hiddenNumber =  Integer.parseInt(hiddenNumberView.getText().toString());
            getSpecificComic(hiddenNumber, position);
        }
    }


}
