/*
 * Declares no members, so it carries no state or behavior.
 */
package com.ixtavia.helper;

public final class EmptyHolder
{
}
