/*
 * Declares an empty class with no fields, methods or behaviour.
 */
package com.telveren.perfecttune.activity;

public class NewPresetManagerActivity
{
}
