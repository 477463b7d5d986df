/*
 * None and Unknow are both treated as empty content by AdRequestTask.
 */
package com.ixtavia.android.ads;

enum AdType
{
	None, Unknow, Banner, Text
}
