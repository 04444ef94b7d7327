package com.cybelio.calcfitlife2.controller;

/**
 * Declares no members and extends no Android class.
 */
public class MedidasActivity {
}
