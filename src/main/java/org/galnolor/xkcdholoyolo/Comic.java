package org.galnolor.xkcdholoyolo;

/**
 * Holds one comic row. The id comes from the database, so a Comic built without one keeps id 0.
 */
public class Comic {
	
	//private variables
	int _id;
	String _name;
	String _url;
	String _img_url;
	int _number; 
	String _alt;
	
	// Empty constructor
	public Comic(){
		
	}
	
	// Constructor
	public Comic(int id, String name, String url, int number, String img_url, String alt){
		this._id = id;
		this._name = name;
		this._url = url;
		this._number = number;
		this._img_url = img_url;
		this._alt = alt;
	}
	
	// constructor
	public Comic(String name, String url, String img_url, int number, String alt){
		// Argument order differs from the other constructor: here the image url comes before the
		// number.
		this._name = name;
		this._url = url;
		this._img_url = img_url;
		this._number = number;
		this._alt = alt;
	}
	
	// getting ID
	public int getID(){
		return this._id;
	}
	
	// setting id
	public void setID(int id){
		this._id = id;
	}
	
	// getting name
	public String getName(){
		return this._name;
	}
	
	// setting name
	public void setName(String name){
		this._name = name;
	}
	
	// getting url
	public String getUrl(){
		return this._url;
	}
	
	// setting url
	public void setUrl(String url){
		this._url = url;
	}
	
	
	// getting number
	public int getNumber(){
		return this._number;
	}
	
	// setting number
	public void setNumber(int number){
		this._number = number;
	}
	
	// getting image url
	public String getImgUrl(){
		return this._img_url;
	}
	
	// setting image url
	public void setImgUrl(String img_url){
		this._img_url = img_url;
	}
	
	// getting alt
	public String getAlt(){
		return this._alt;
	}
	
	// setting alt
	public void setAlt(String alt){
		this._alt = alt;
	}
}
