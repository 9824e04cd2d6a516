/*
 * Loads one level map as a single string. Built-in maps come from the asset mapas/mapa<n>.map, and
 * editor maps from the app-private file mapa<n>.map. Lines are joined with their line breaks
 * dropped. Read errors are only logged and leave whatever was read so far, which is the empty
 * string if the file never opened. isExists looks only at built-in assets.
 */
package com.zenbenia.jump.adventure.free.bp;

import android.content.Context;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class AdministradorMapas {
	
	private Context contexto;
	private String mapa="";
	
	public AdministradorMapas(Context context,int numeromapa,boolean niveldeeditor) {
		contexto = context;
		try{
		
		InputStreamReader input=null;
		if (niveldeeditor==false){
		//obtiene los bytes del mapa
		InputStream in = contexto.getResources().getAssets().open("mapas/mapa"+numeromapa+".map");
		//obtiene los caracteres del mapa
		input = new InputStreamReader(in);
		}else{
			input = new InputStreamReader(contexto.openFileInput("mapa"+numeromapa+".map"));
		}
		//lee los caracteres
		BufferedReader bufferedReader = new BufferedReader(input);
		String str;
		//recorremos cada linea del mapa
		while ((str = bufferedReader.readLine()) != null){
			// readLine strips line endings, so a file with lines "ab" and "cd" gives "abcd".
			mapa+=str;
		}
		bufferedReader.close();
		}catch(FileNotFoundException e){
			e.printStackTrace();
		}catch(IOException e){
			e.printStackTrace();	
		}
	}
	public String obtenerMapa(){
		return mapa;
	}
	public boolean isExists(int numeromapa){
		boolean existe=false;
		 InputStream file;
		try {
			file = contexto.getResources().getAssets().open("mapas/mapa"+numeromapa+".map");
				// A map exists only if its asset opens and yields at least one byte; a missing
				// asset throws and the result stays false.
				if (file.read()!= -1)
		            existe = true;
		        file.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return existe;
	}
}
