/*
 * Contract for objects RecordStore persists: a store name choosing the directory, plus matching
 * stream save and load.
 */
package com.lorrivex.pex.Zvirata;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public interface Storable
{

	public String getRSName();

	public void setRSName(String RSNAME);

	public void save(DataOutputStream dos) throws IOException;

	public void load(DataInputStream dis) throws IOException;	
	
}
