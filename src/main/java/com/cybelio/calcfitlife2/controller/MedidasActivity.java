/*
 * Reuses DadosProcessadosActivity unchanged under the controller package.
 */
package com.cybelio.calcfitlife2.controller;

import com.cybelio.calcfitlife2.view.DadosProcessadosActivity;

public class MedidasActivity extends DadosProcessadosActivity {
}
