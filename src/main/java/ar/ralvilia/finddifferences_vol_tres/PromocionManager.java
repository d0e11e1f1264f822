/*
 * Holds three parallel cross-promotion tables that share one index: a banner image, a button image
 * and a store page link. random4Promotion draws four distinct random indexes into them. It rejects
 * repeats through isInArray, so four different promotions can be shown at once.
 */
package ar.ralvilia.finddifferences_vol_tres;

public class PromocionManager {
	
	/**
	 * Entry i here, in arrayBotones and in arrayLinksPromociones describe the same promotion. All
	 * three must keep the same order and length, seven now.
	 */
	public static int arrayPromociones[] = {	
		R.drawable.promocion_animals,
		R.drawable.promocion_barbie,
		R.drawable.promocion_ben,
		R.drawable.promocion_crepusculo,
		R.drawable.promocion_futbol,
		R.drawable.promocion_kids,
		R.drawable.promocion_streetart,
	};	
	
	
	public static int arrayBotones[] = {	
		R.drawable.boton_play_free2,
		R.drawable.boton_play_free1,
		R.drawable.boton_play_free2,
		R.drawable.boton_play_free3,
		R.drawable.boton_play_free2,
		R.drawable.boton_play_free1,
		R.drawable.boton_play_free1
	};	
	
	
	
	public static String arrayLinksPromociones[] = {	
		"https://play.google.com/store/apps/details?id=ar.ralvilia.puzzle&feature=search_result#?t=W251bGwsMSwxLDEsImFyLmdhbW1hZ2FtZXMucHV6emxlIl0.",
		"https://play.google.com/store/apps/details?id=ar.ralvilia.barbie&feature=search_result#?t=W251bGwsMSwxLDEsImFyLmdhbW1hZ2FtZXMuYmFyYmllIl0.",
		"https://play.google.com/store/apps/details?id=ar.ralvilia.finddifferences_vol_tres&feature=search_result#?t=W251bGwsMSwxLDEsImFyLmdhbW1hZ2FtZXMuZmluZGRpZmZlcmVuY2VzX3ZvbF90cmVzIl0.",
		"https://play.google.com/store/apps/details?id=ar.ralvilia.puzzle_vol_tres&feature=search_result#?t=W251bGwsMSwxLDEsImFyLmdhbW1hZ2FtZXMucHV6emxlX3ZvbF90cmVzIl0.",
		"https://play.google.com/store/apps/details?id=ar.ralvilia.finddifferences_vol_dos&feature=search_result#?t=W251bGwsMSwxLDEsImFyLmdhbW1hZ2FtZXMuZmluZGRpZmZlcmVuY2VzX3ZvbF9kb3MiXQ..",
		"https://play.google.com/store/apps/details?id=ar.ralvilia.finddifferences&feature=search_result#?t=W251bGwsMSwxLDEsImFyLmdhbW1hZ2FtZXMuZmluZGRpZmZlcmVuY2VzIl0.",
		"https://play.google.com/store/apps/details?id=ar.ralvilia.puzzle_vol_dos&feature=search_result#?t=W251bGwsMSwxLDEsImFyLmdhbW1hZ2FtZXMucHV6emxlX3ZvbF9kb3MiXQ..",
	};	
	
	
	
	public static int[] random4Promotion(int cantidad, int min, int max) {
		// Slots stay -1 until a drawn value passes the repeat check. The range must hold at least
		// four values or the loop never ends.
		int[] resultado = {-1,-1,-1,-1};
	    for(int i=0;i<resultado.length;i++) {  
	    	// Math.random() is below 1, so truncation gives min to max inclusive. With min 0 and
	    	// max 6, values run from 0 to 6.
	    	int aux = (int) (Math.random() * ((max - min) + 1) + min);
	    	// Passing i+1 also checks slot i, which is still -1. On a repeat, i is decremented so
	    	// the same slot is retried.
	    	if (isInArray(resultado,i+1,aux))
	    		i--;
	    	else
	    		resultado[i] = aux;
	    }
	    return resultado;   
	}
	
	
	private static boolean isInArray(int[] array,int length, int num){
		for (int i =0; i<length; i++){
			if (array[i]==num)
				return true;
		}		
		return false;
	}

}
