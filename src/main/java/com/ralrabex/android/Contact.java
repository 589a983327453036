/*
 * Holds three unrelated groups of values in one mutable object: a record with an int id, name,
 * image url, duration, ingredients, directions, servings, calory and nutfacts; a second group of a
 * String id, an int sid, a name and an ingredient text; and a third group of a url, a response and
 * an int id. Each constructor fills only one group, and every other field keeps its Java default
 * (null for Strings, 0 for ints) until a setter is called. No getter or setter validates, converts
 * or copies anything: values are stored and returned as given.
 */
package com.ralrabex.android;

public class Contact {
 
    //private variables
    int _id,_sid2,_id3;
    /**
     * Unlike _id, this second-group id is a String, so it is kept apart from _sid2 and is not read
     * by getID().
     */
    String _id2;
    String _name;
    String _imageurl;
    /**
     * Duration, servings, calory and nutfacts are kept as plain Strings, so no number parsing or
     * range check happens in this class.
     */
    String _duration;
    String _ingrediants;
    String _directions;
    String _servings;
    String _calory;
    String _nutfacts;
    String _name2;
    String _ingrediants2;
    String _url3;
    String _response3;
   
    // Empty constructor
    public Contact(){
         
    }
    // constructor
    public Contact(int id, String name, String imageurl, String duration, String ingrediants, String directions, String servings, String calory, String nutfacts){
        // Fills the first group including its id; the second and third groups stay null or 0.
        this._id = id;
        this._name = name;
        this._imageurl = imageurl;
        this._duration = duration;
        this._ingrediants = ingrediants;
        this._directions = directions;
        this._servings = servings;
        this._calory = calory;
        this._nutfacts = nutfacts;
    }
     
    // constructor
    public Contact(String name, String imageurl, String duration,String ingrediants, String directions, String servings, String calory, String nutfacts){
        // Same as the constructor above but without an id, so _id stays 0 until setID is called.
        this._name = name;
        this._imageurl = imageurl;
        this._duration = duration;
        this._ingrediants = ingrediants;
        this._directions = directions;
        this._servings = servings;
        this._calory = calory;
        this._nutfacts = nutfacts;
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
     
    // getting image url
    public String getImageurl(){
        return this._imageurl;
    }
     
    // setting image url
    public void setImageurl(String imageurl){
        this._imageurl = imageurl;
    }
    
    
    // getting duration
    public String getDuration(){
        return this._duration;
    }
     
    // setting duration
    public void setDuration(String duration){
        this._duration = duration;
    }
    
    
 // getting ingrediants
    public String getIngrediants(){
        return this._ingrediants;
    }
     
    // setting ingrediants
    public void setIngrediants(String ingrediants){
        this._ingrediants = ingrediants;
    }
    
    
 // getting directions
    public String getDirections(){
        return this._directions;
    }
     
    // setting directions
    public void setDirections(String directions){
        this._directions = directions;
    }
    
    
 // getting servings
    public String getServings(){
        return this._servings;
    }
     
    // setting servings
    public void setServings(String servings){
        this._servings = servings;
    }
    
    
 // getting calory
    public String getCalory(){
        return this._calory;
    }
     
    // setting calory
    public void setCalory(String calory){
        this._calory = calory;
    }
    
    
 // getting nutfacts
    public String getNutfacts(){
        return this._nutfacts;
    }
     
    // setting nutfacts
    public void setNutfacts(String nutfacts){
        this._nutfacts = nutfacts;
    }
    /**
     * Fills only the second group; the String id goes to _id2, while _sid2 is left at 0 and only
     * setSID2 changes it.
     */
    public Contact(String id, String name, String ingrediant){
        this._id2 = id;
        this._name2 = name;
        this._ingrediants2 = ingrediant;
    }
    
/**
 * Returns 0 unless setSID2 has been called, because no constructor assigns _sid2.
 */
public int getSID2(){

        return this._sid2;
    }
public String getID2(){

        return this._id2;
    }
    
    // getting name
    public String getName2(){

        return this._name2;
    }
    // getting ingrediant
    public String getIng2(){

        return this._ingrediants2;
    }
    // setting sid2
    public void setSID2(int id){

        this._sid2 = id;
    }
public void setID2(String id){

        this._id2 = id;
    }
    
    // setting name2
    public void setName2(String name){

        this._name2 = name;
    }
 //setting ing2
    public void setIng2(String ingrediant){

        this._ingrediants2 = ingrediant;
    }
/**
 * Fills only the third group; _id3 is left at 0, and all first- and second-group fields stay null
 * or 0.
 */
public Contact(String url, String response){
        this._url3 = url;
        this._response3 = response;
    }

/**
 * Returns 0 unless setID3 has been called, because no constructor assigns _id3.
 */
public int getID3(){

        return this._id3;
    }
public String getURL3(){

        return this._url3;
    }
    
    // getting response
    public String getRESPONSE3(){

        return this._response3;
    }
    
    // setting id3
    public void setID3(int id){

        this._id3 = id;
    }
public void setURL3(String url){

        this._url3 = url;
    }
    
    // setting response
    public void setRESPONSE3(String response){

        this._response3 = response;
    }
}
