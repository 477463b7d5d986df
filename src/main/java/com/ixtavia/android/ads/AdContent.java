/*
 * Mutable holder for one fetched ad: its kind, the click-through URL, a bid id, a single text and
 * a text array, a single banner and an array of banner frames, and an icon. Fields start null and
 * are filled through setters. Readers such as AdRequestTask decide from the type plus the text or
 * banner whether the content is usable.
 */
package com.ixtavia.android.ads;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import java.util.Arrays;

final class AdContent
{
	private AdType type;
	private Bitmap icon;
	/**
	 * Boxed Long, so it stays null until setBidId is called.
	 */
	private Long bidId;
	private String text;
	private String targetUrl;
	private String[] texts;
	private Drawable banner;
	private Drawable[] banners;
	
	public final AdType getType()
	{
		return this.type;
	}
	
	public final void setIcon(final Bitmap icon)
	{
		this.icon = icon;
	}
	
	public final void setBanner(final Drawable banner)
	{
		this.banner = banner;
	}
	
	public final void setType(final AdType type)
	{
		this.type = type;
	}
	
	public final void setBidId(final Long bidId)
	{
		this.bidId = bidId;
	}
	
	public final void setTargetUrl(final String targetUrl)
	{
		this.targetUrl = targetUrl;
	}

	public final Long getBidId()
	{
		return this.bidId;
	}
	
	public final String getTargetUrl()
	{
		return this.targetUrl;
	}
	
	public final Bitmap getIcon()
	{
		return this.icon;
	}
	
	public final Drawable getBanner()
	{
		return this.banner;
	}
	
	public final void setText(final String text)
	{
		this.text = text;
	}
	
	public final String getText()
	{
		return text;
	}
	
	public final void setTexts(final String[] texts)
	{
		this.texts = texts;
	}

	public final String[] getTexts()
	{
		return texts;
	}
	
	public final void setBanners(final Drawable[] bannerFrames)
	{
		this.banners = bannerFrames;
	}
	
	public final Drawable[] getBanners()
	{
		return this.banners;
	}
	
	/**
	 * Arrays.toString prints a null array as "null", so this works on partly filled content.
	 */
	public final String toString()
	{
		return "Ad [banner=" + banner + ", banners=" + Arrays.toString(banners) + ", bidId=" + bidId + ", icon=" + icon + ", targetUrl=" + targetUrl + ", text=" + text + ", texts=" + Arrays.toString(texts) + ", type=" + type + "]";
	}
}
