/*
 * Reads a stream to its end, joins its lines into one string and closes the stream.
 */
package com.dorrivex.modules.ipc.app;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ConvertInputStreamToString {
	public String getString(InputStream inputStream) throws IOException{
		BufferedReader bufferrdReader=new BufferedReader(new InputStreamReader(inputStream));//read data line by line
		String line="";
		String result="";
		
		while((line=bufferrdReader.readLine())!=null)
			result+=line;
		inputStream.close();
		return result;
	}
}
