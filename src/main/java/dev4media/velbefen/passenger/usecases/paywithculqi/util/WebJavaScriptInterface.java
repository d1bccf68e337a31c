package dev4media.velbefen.passenger.usecases.paywithculqi.util;

import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;

public class WebJavaScriptInterface {
    Context mContext;

    /** Instantiate the interface and set the context */
    public WebJavaScriptInterface(Context c) {
        mContext = c;
    }

    /** Broadcasts the form response received from the web page */
    @JavascriptInterface
    public void mostrarRespuesta(String formResponse) {
        Intent i = new Intent();
        i.setAction(Constant.CERRAR_FORMULARIO);
        // Called from page JavaScript. Restricting the package keeps the form response from
        // reaching receivers in other apps.
        i.setPackage(mContext.getPackageName());
        i.putExtra(Constant.RESPUESTA, formResponse);
        mContext.sendBroadcast(i);
    }

}
