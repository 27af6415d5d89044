package org.galnolor.xkcdholoyolo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.cardsui.Card;
import com.afollestad.cardsui.CardAdapter;
import com.afollestad.cardsui.CardBase;
import com.afollestad.cardsui.CardHeader;
import com.afollestad.cardsui.CardListView;

import java.io.IOException;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Lists the comic archive as cards and hands the chosen comic back to MainActivity as the activity
 * result, under the "result" extra.
 */
public class ArchiveAcivity extends Activity {

	ListView listView;
	/**
	 * Shared by both tasks; each onPreExecute replaces it, and each onPostExecute dismisses the
	 * dialog held at that moment.
	 */
	public ProgressDialog pDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);        
		setContentView(R.layout.archive_acivity);
		
		//Fragment
		if (savedInstanceState == null) {        
			// The fragment is only added on a fresh start, because after a configuration change
			// the fragment manager restores the existing one and adding again would stack a second
			// copy.
			getFragmentManager().beginTransaction()        
			.add(R.id.container, new PlaceholderFragment())        
			.commit();        
		}
		
		//DB
		DatabaseHandler db = new DatabaseHandler(getApplicationContext());
		Log.d( "Comics count: ", String.valueOf(db.getComicsCount()));
		// A table with rows is shown straight from the database. An empty table starts a download
		// that also fills it.
		if ( db.getComicsCount() > 0 ) {
			//Populate from DB
			PopulateListFromDB();
		} else{
			//Populate from Parsing + Update the DB
			new GenerateArchive().execute();	
		}
		
		listView = (ListView) findViewById(R.id.list);
		// Each row carries its target in a hidden text view, which is sent back as the result
		// before the activity closes.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				TextView textView = (TextView) view.findViewById(R.id.item_href_hidden);
				Intent i = new Intent(getApplicationContext(), MainActivity.class);
				i.putExtra("result", textView.getText());            
                setResult(RESULT_OK, i);
                finish();
				
				
			}
		});
		
	};

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.archive_acivity, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();

		//noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}


	/**
	 * A placeholder fragment containing a simple view.
	 */
	public static class PlaceholderFragment extends Fragment {


		public PlaceholderFragment() {
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,        
				Bundle savedInstanceState) {        
			View rootView = inflater.inflate(R.layout.fragment_archive_acivity, container, false);        
			return rootView;        
		}


	}

	//Get archive list
	public void PopulateList(Elements links){
		
		// Builds the card list from the parsed links. Null links mean the download failed: the
		// stored comics are shown when the table has rows, otherwise only a toast.
		CardListView list = (CardListView) findViewById(android.R.id.list);
		CardAdapter adapterCard = new CardAdapter<Card>(getApplicationContext()).setAccentColorRes(android.R.color.holo_blue_dark);
		
		// This header action downloads again with HtmlParse, which does not write to the database.
		adapterCard.add(new CardHeader("XKCD Archive", "Updated: Today!").setAction("Update", new CardHeader.ActionListener() {
		    @Override
		    public void onClick(CardHeader header) {
		        new HtmlParse().execute();
		    }
		}));
		
		
		DatabaseHandler db = new DatabaseHandler(getApplicationContext());
		
		// Stored rows stand in only when the download failed.
		if ( links == null && db.getComicsCount() > 0 ) {
		List<Comic> comics = db.getAllComics();
			
		for (Comic cn : comics) {
			
			adapterCard.add(new Card(cn.getName(), String.valueOf(cn.getNumber())));
		}
		} else if (links == null) {
			Toast.makeText(getApplicationContext(), "Could't fetch archive.",
					Toast.LENGTH_SHORT).show();
		}else {
		
		for (Element link : links) {
			String number = link.attr("href");
	        // Only the digits of the href are kept, so an href of "/1234/" gives the content
	        // "#1234".
	        adapterCard.add(new Card(link.text(), "#" + number.replaceAll("[^0-9]", "")));
			
		}
		}
		
		list.setAdapter(adapterCard);
		// Listener
		list.setOnCardClickListener(new CardListView.CardClickListener() {
		    @Override
		    public void onCardClick(int index, CardBase card, View view) {
		    	Intent i = new Intent(getApplicationContext(), MainActivity.class);
				String number = card.getContent();
					number = number.replaceAll("[^0-9]", "");
				
				i.putExtra("result", number);
				setResult(RESULT_OK, i);
                finish();
				
		    }
		});

	}
	
	   /**
	    * Like PopulateList, but it reads only the database, and each card's content is the stored
	    * number prefixed with "#".
	    */
	   public void PopulateListFromDB(){
			
			CardListView list = (CardListView) findViewById(android.R.id.list);
			CardAdapter adapterCard = new CardAdapter<Card>(getApplicationContext()).setAccentColorRes(android.R.color.holo_blue_dark);
			
			adapterCard.add(new CardHeader("XKCD Archive", "Updated: Today!").setAction("Update DB", new CardHeader.ActionListener() {
			    @Override
			    public void onClick(CardHeader header) {
			    	
			    	new AlertDialog.Builder(ArchiveAcivity.this)
			        .setIcon(android.R.drawable.ic_dialog_alert)
			        .setTitle("Update DB")
			        .setMessage("Are you sure you want to update the database?")
			        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {

			    	    public void onClick(DialogInterface dialog, int which) { 
			    	    	// GenerateArchive inserts each parsed link that is not stored yet as a
			    	    	// new row and leaves existing rows in place.
			    	    	new GenerateArchive().execute();
			    	    	
			    	    }

			        })
			        .setNegativeButton("No", null)
			        .show();
			    }
			}));
			

			
			
			DatabaseHandler db = new DatabaseHandler(getApplicationContext());
			
			List<Comic> comics = db.getAllComics();
				
			for (Comic cn : comics) {
				
				adapterCard.add(new Card(cn.getName(), "#" + cn.getNumber()));
			}
			
			list.setAdapter(adapterCard);
			// Listener
			list.setOnCardClickListener(new CardListView.CardClickListener() {
			    @Override
			    public void onCardClick(int index, CardBase card, View view) {
			    	Intent i = new Intent(getApplicationContext(), MainActivity.class);
					String number = card.getContent();
						number = number.replaceAll("[^0-9]", "");
					
					i.putExtra("result", number);
					setResult(RESULT_OK, i);
	                finish();
					
			    }
			});

		}
		
		/**
		 * Downloads the archive page and returns its links without storing them. It returns null
		 * when the request throws IOException.
		 */
		private class HtmlParse extends AsyncTask<String, String, Elements> {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// Showing progress dialog before sending http request
				pDialog = new ProgressDialog(ArchiveAcivity.this);
				pDialog.setMessage("Getting Archive ...");
				pDialog.setIndeterminate(false);
				// The dialog is not cancelable, so it stays up until onPostExecute dismisses it.
				pDialog.setCancelable(false);
				pDialog.show();

			}

			@Override
			protected Elements doInBackground(String... args) {
				Document doc;
				Elements links = null;
				try {
					doc = Jsoup.connect("http://xkcd.com/archive/").get();

					Element archive = doc.getElementById("middleContainer");

					links = archive.getElementsByTag("a");

				} catch (IOException e) {
					e.printStackTrace();

				}

				return links;
			}

			@Override
			protected void onPostExecute(Elements links) {

				// dismiss the dialog
				pDialog.dismiss();

				// onPostExecute runs on the UI thread, so views can be touched here.
				PopulateList(links);

			}

		}
		
		//Parse and enter data into DB
     	private class GenerateArchive extends
		AsyncTask<String, String, Elements> {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// Showing progress dialog before sending http request
				pDialog = new ProgressDialog(ArchiveAcivity.this);
				pDialog.setMessage("Generating Database...");
				pDialog.setIndeterminate(false);
				pDialog.setCancelable(false);
				pDialog.show();
			}

			@Override
			protected Elements doInBackground(String... args) {
				// The download and all inserts run on the background thread, which keeps database
				// writes off the UI thread.
				DatabaseHandler db = new DatabaseHandler(getApplicationContext());
				Document doc;
				Elements links = null;
				try {
					doc = Jsoup.connect("http://xkcd.com/archive/").get();

					Element archive = doc.getElementById("middleContainer");

					links = archive.getElementsByTag("a");

				} catch (IOException e) {
					e.printStackTrace();
				}

				// links stay null when the archive could not be fetched
				if (links != null) {
				for (Element link : links) {
					String number = link.attr("href");
					// For example, "/1234/" gives 1234. An href with no digits leaves an empty
					// string, and parseInt throws NumberFormatException.
					int comic_number = Integer.parseInt(number.replaceAll("[^0-9]", ""));					
			        Log.d("Insert: ", "Inserting : " + comic_number);
			        // The raw href is stored as the url, and the image url and alt are stored
			        // empty.
			        if (db.getComicByNumber(comic_number) == null) {
			        	db.addComic(new Comic(link.text(), link.attr("href"), "", comic_number, ""));	
			        }
				}
				}
				return links;
			}

			@Override
			protected void onPostExecute(Elements links) {

				// dismiss the dialog
				pDialog.dismiss();

				PopulateList(links);

			}

		}

}
