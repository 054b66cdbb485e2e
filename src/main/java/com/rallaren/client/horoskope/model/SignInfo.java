/*
 * Holds the image, name and date resource ids for one sign, which SignAdapter reads when filling a
 * list row.
 */
package com.rallaren.client.horoskope.model;

public class SignInfo
{
	private int imageResId;

	private int nameResId;

	private int dateResId;

	public SignInfo(int imageResId, int placeholderResId, int nameResId, int dateResId)
	{
		this.imageResId = imageResId;
		this.nameResId = nameResId;
		this.dateResId = dateResId;
	}

	public int getDateResId()
	{
		return this.dateResId;
	}

	public int getImageResId()
	{
		return imageResId;
	}

	public int getNameResId()
	{
		return nameResId;
	}
}
