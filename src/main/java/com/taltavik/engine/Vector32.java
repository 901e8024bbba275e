/*
 * A mutable three-component float vector whose omitted components default to 0, printed as (x, y,
 * z).
 */
package com.taltavik.engine;

public class Vector32 {
	public static final Vector32 ZERO = new Vector32(0f, 0f, 0f);
	public float z;
	public float y;
	public float x;

	public Vector32(){
		z =0.0F;
		y=0.0F;
		x=0.0F;
	}

	public Vector32(float x, float y, float z){
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public Vector32(float x, float y){
		this.x = x;
		this.y = y;
		z = 0;
	}

	@Override
	public String toString(){
		return "("+x+", "+y+", "+z+")";
	}


}
