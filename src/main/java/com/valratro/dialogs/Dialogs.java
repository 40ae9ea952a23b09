/*
 * Creates ModalDialog instances in red, yellow or green, which differ only in their content layout
 * resource. Each chain sets the caption, message and logo and shows the positive and negative
 * buttons. Each also maps the same view IDs for the icon, caption, game name and three buttons, so
 * every one of the three layouts must define all of those IDs.
 */
package com.valratro.dialogs;

import android.app.Activity;
import android.graphics.Bitmap;

public class Dialogs
{
    /**
     * R is not imported, so it resolves to com.valratro.dialogs.R, the resource class of this
     * package.
     */
    public static ModalDialog RedModalDialog( Activity activity , String caption , String message , Bitmap logo )
    {
		return new ModalDialog.Builder<>( activity )
			.Message( message )
			.Caption( caption )
			.Logo( logo )
			.ShowPositiveBtn()
			.ShowNegativeBtn()
			.ContentView( R.layout.redmodaldialog )
			.IconID( R.id.modaldialogicon )
			.CaptionID( R.id.txt_caption )
			.GameNameID( R.id.modaldialoggamename )
			.BtnOKID( R.id.modaldialogbtnokay ) 
			.BtnCancelID( R.id.modaldialogbtncancel ) 
			.BtnNeutralID( R.id.modaldialogbtnneutral ) 
			.build() ;

    }
    
	public static ModalDialog YellowModalDialog( Activity activity , String caption , String message , Bitmap logo )
	{
		return new ModalDialog.Builder<>( activity )
		.Message( message )
		.Caption( caption )
		.Logo( logo )
		.ShowPositiveBtn()
		.ShowNegativeBtn()
		.ContentView( R.layout.yellowmodaldialog )
		.IconID( R.id.modaldialogicon )
		.CaptionID( R.id.txt_caption )
		.GameNameID( R.id.modaldialoggamename )
		.BtnOKID( R.id.modaldialogbtnokay ) 
		.BtnCancelID( R.id.modaldialogbtncancel ) 
		.BtnNeutralID( R.id.modaldialogbtnneutral ) 
		.build() ;
	}
    
	public static ModalDialog GreenModalDialog( Activity activity , String caption , String message , Bitmap logo )
	{
		return new ModalDialog.Builder<>( activity )
		.Message( message )
		.Caption( caption )
		.Logo( logo )
		.ShowPositiveBtn()
		.ShowNegativeBtn()
		.ContentView( R.layout.greenmodaldialog )
		.IconID( R.id.modaldialogicon )
		.CaptionID( R.id.txt_caption )
		.GameNameID( R.id.modaldialoggamename )
		.BtnOKID( R.id.modaldialogbtnokay ) 
		.BtnCancelID( R.id.modaldialogbtncancel ) 
		.BtnNeutralID( R.id.modaldialogbtnneutral ) 
		.build() ;
	}
    
    
}
