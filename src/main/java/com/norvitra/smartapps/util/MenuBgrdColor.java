/*
 * Recolors Android options-menu item views. setMenuBackground installs a LayoutInflater.Factory on
 * the activity's inflater that intercepts only the internal IconMenuItemView class, creates that
 * view itself, and posts a task that makes its background white and its text black. When the
 * direct createView call fails with an InflateException, hackAndroid23 retries it from inside an
 * inflate() run driven by an instance of this class, whose other XmlPullParser methods are inert
 * stubs and whose next() throws to end that run. The static flag MenuLocations.fromMenuLocs picks
 * the branch and is cleared whenever the second branch runs.
 */
package com.norvitra.smartapps.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.norvitra.smartapps.MenuLocations;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class MenuBgrdColor implements XmlPullParser{

	public void setMenuBackground(Context calledCntxt){
		// Both branches install the same factory. The second also clears fromMenuLocs first and
		// swallows any exception, including the IllegalStateException that setFactory throws when
		// the inflater already has a factory, clearing the flag again.
		if(!MenuLocations.fromMenuLocs){
			// Held in a final local so the anonymous factory class can capture it.
			final Context calledCntxt1= calledCntxt;
			((Activity)calledCntxt).getLayoutInflater().setFactory(new LayoutInflater.Factory() 
			{

				@Override
				public View onCreateView(String name, Context context, AttributeSet attrs) 
				{
					// Any other view name returns null, which makes the inflater create the view
					// the usual way; the match ignores case.
					if (name.equalsIgnoreCase("com.android.internal.view.menu.IconMenuItemView"))
					{
						LayoutInflater mInflater = ((Activity)calledCntxt1).getLayoutInflater();
						// A one-element array instead of a plain local, so the posted Runnable and
						// hackAndroid23's parser subclass can both read or assign the created
						// view.
						final View [] view = new View[1];
						try {       
							view[0] = mInflater.createView(name, null, attrs);        
						} 
						catch (InflateException e) {
							// hackAndroid23 either fills view[0] or leaves it null, and the null
							// check below then gives up; a missing class returns null at once.
							hackAndroid23(name, attrs, mInflater, view);
						} 
						catch (ClassNotFoundException  e) {
							return null;
						} 
						if (view[0] == null)
							return null;
						// Posted to the current thread's looper, so the colors are applied after
						// onCreateView has handed the view back to the inflater rather than during
						// creation.
						new Handler().post(new Runnable() {
							public void run() {
								view[0].setBackgroundColor(Color.WHITE);
								((TextView) view[0]).setTextColor (Color.BLACK);
							}
						});
						return view[0];
					}
					else
					{
						return null;
					}
				}
			});
		}
		else{
			try{
				final Context calledCntxt1= calledCntxt;
				MenuLocations.fromMenuLocs = false;
				((Activity)calledCntxt).getLayoutInflater().setFactory(new LayoutInflater.Factory() 
				{

					@Override
					public View onCreateView(String name, Context context, AttributeSet attrs) 
					{
						if (name.equalsIgnoreCase("com.android.internal.view.menu.IconMenuItemView"))
						{
							LayoutInflater mInflater = ((Activity)calledCntxt1).getLayoutInflater();
							final View [] view = new View[1];
							try {       
								view[0] = mInflater.createView(name, null, attrs);        
							} 
							catch (InflateException e) {
								hackAndroid23(name, attrs, mInflater, view);
							} 
							catch (ClassNotFoundException  e) {
								return null;
							} 
							if (view[0] == null)
								return null;
							new Handler().post(new Runnable() {
								public void run() {
									view[0].setBackgroundColor(Color.WHITE);
									((TextView) view[0]).setTextColor (Color.BLACK);
								}
							});
							return view[0];
						}
						else
						{
							return null;
						}
					}
				});
			}
			catch(Exception e){
				MenuLocations.fromMenuLocs = false;
			}
		}
	}

	// Runs inflate with a dummy parser whose next() creates the view and then aborts the inflation
	static void hackAndroid23(final String name, final AttributeSet attrs, final LayoutInflater inflater, final View[] view)
	{
		// Any InflateException from this call is swallowed, including the one inflate raises when
		// next() throws, so the caller only sees whether view[0] was set.
		try{
			inflater.inflate(
					new MenuBgrdColor(){
						public int next() throws XmlPullParserException, IOException{
							try {       
								// A failed creation leaves view[0] null; either way the throw
								// below stops the inflater from reading any further input.
								view[0] = (TextView) inflater.createView(name, null, attrs);        
							} 
							catch (InflateException e) {
							} 
							catch (ClassNotFoundException  e) {
							} 
							throw new XmlPullParserException("exit");
						}
					} , null, false);
		}
		catch(InflateException e){

		}
	}

	@Override
	public void defineEntityReplacementText(String entityName,
			String replacementText) throws XmlPullParserException {

	}

	/**
	 * The remaining accessors return zero, null or false and the setters do nothing; the instance
	 * only serves as a parser to pass to LayoutInflater.inflate.
	 */
	@Override
	public int getAttributeCount() {
		return 0;
	}

	@Override
	public String getAttributeName(int index) {
		return null;
	}

	@Override
	public String getAttributeNamespace(int index) {
		return null;
	}

	@Override
	public String getAttributePrefix(int index) {
		return null;
	}

	@Override
	public String getAttributeType(int index) {
		return null;
	}

	@Override
	public String getAttributeValue(int index) {
		return null;
	}

	@Override
	public String getAttributeValue(String namespace, String name) {
		return null;
	}

	@Override
	public int getColumnNumber() {
		return 0;
	}

	@Override
	public int getDepth() {
		return 0;
	}

	@Override
	public int getEventType() throws XmlPullParserException {
		return 0;
	}

	@Override
	public boolean getFeature(String name) {
		return false;
	}

	@Override
	public String getInputEncoding() {
		return null;
	}

	@Override
	public int getLineNumber() {
		return 0;
	}

	@Override
	public String getName() {
		return null;
	}

	@Override
	public String getNamespace() {
		return null;
	}

	@Override
	public String getNamespace(String prefix) {
		return null;
	}

	@Override
	public int getNamespaceCount(int depth) throws XmlPullParserException {
		return 0;
	}

	@Override
	public String getNamespacePrefix(int pos) throws XmlPullParserException {
		return null;
	}

	@Override
	public String getNamespaceUri(int pos) throws XmlPullParserException {
		return null;
	}

	@Override
	public String getPositionDescription() {
		return null;
	}

	@Override
	public String getPrefix() {
		return null;
	}

	@Override
	public Object getProperty(String name) {
		return null;
	}

	@Override
	public String getText() {
		return null;
	}

	@Override
	public char[] getTextCharacters(int[] holderForStartAndLength) {
		return null;
	}

	@Override
	public boolean isAttributeDefault(int index) {
		return false;
	}

	@Override
	public boolean isEmptyElementTag() throws XmlPullParserException {
		return false;
	}

	@Override
	public boolean isWhitespace() throws XmlPullParserException {
		return false;
	}

	/**
	 * The base next() also throws, so an instance without hackAndroid23's override ends an inflate
	 * call on its first read.
	 */
	@Override
	public int next() throws XmlPullParserException, IOException {
		throw new XmlPullParserException("exit");
	}

	@Override
	public int nextTag() throws XmlPullParserException, IOException {
		return 0;
	}

	@Override
	public String nextText() throws XmlPullParserException, IOException {
		return null;
	}

	@Override
	public int nextToken() throws XmlPullParserException, IOException {
		return 0;
	}

	@Override
	public void require(int type, String namespace, String name)
			throws XmlPullParserException, IOException {

	}

	@Override
	public void setFeature(String name, boolean state)
			throws XmlPullParserException {

	}

	@Override
	public void setInput(Reader in) throws XmlPullParserException {

	}

	@Override
	public void setInput(InputStream inputStream, String inputEncoding)
			throws XmlPullParserException {

	}

	@Override
	public void setProperty(String name, Object value)
			throws XmlPullParserException {

	}
}
