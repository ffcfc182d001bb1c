package com.evtelix.cache;

/**
 * An image to show: its URL and the list position it is for.
 */
public class Tile
{
	private final String url;
	private final int position;
	/**
	 * False unless setIcon is called after construction.
	 */
	private boolean icon;

	public Tile(String url, int position)
	{
		this.url = url;
		this.position = position;
	}

	public String getUrl()
	{
		return url;
	}

	public int getPosition()
	{
		return position;
	}

	public boolean isIcon()
	{
		return icon;
	}

	public void setIcon(boolean icon)
	{
		this.icon = icon;
	}

	@Override
	public String toString()
	{
		return "Tile{url=" + url + ", position=" + position + ", icon=" + icon + "}";
	}
}
