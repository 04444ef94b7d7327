/*
 * Holds one user's body measurements (weight, height, hip, waist, neck, abdomen) and age as a
 * mutable data object. There is no validation or derived value, so each getter returns exactly
 * what was last stored. Callers can build it in one step with a constructor, or build it empty and
 * fill it field by field through the setters.
 */
package com.cybelio.calcfitlife2.model;

public class DadosUsuario {
    private double peso;
    private double altura;
    private double quadril;
    private double cintura;
    private double pescoco;
    private double abdomen;
    private int idade;

    /**
     * Leaves every measurement at 0.0 and the age at 0 until the setters fill them in.
     */
    public DadosUsuario() {
    }


    public DadosUsuario(double peso, double altura, double quadril, double cintura, double pescoco, double abdomen, int idade) {
        this.peso = peso;
        this.altura = altura;
        this.quadril = quadril;
        this.cintura = cintura;
        this.pescoco = pescoco;
        this.abdomen = abdomen;
        this.idade = idade; // Inicializando a idade
    }

    /**
     * Delegates to the full constructor with an age of 0, so getIdade reads 0 until setIdade is
     * called.
     */
    public DadosUsuario(double peso, double altura, double quadril, double cintura, double pescoco, double abdomen) {
        this(peso, altura, quadril, cintura, pescoco, abdomen, 0);
    }

    // Método getters
    public double getPeso() {
        return peso;
    }

    public double getAltura() {
        return altura;
    }

    public double getQuadril() {
        return quadril;
    }

    public double getCintura() {
        return cintura;
    }

    public double getPescoco() {
        return pescoco;
    }

    public double getAbdomen() {
        return abdomen;
    }

    public int getIdade() {
        return idade;
    }

    /**
     * This is the only way to give an age to an object built with the six-argument or empty
     * constructor.
     */
    public void setIdade(int idade) {
        this.idade = idade;
    }

    // Setters usados pelo Firebase ao ler getValue(DadosUsuario.class)
    public void setPeso(double peso) {
        this.peso = peso;
    }

    public void setAltura(double altura) {
        this.altura = altura;
    }

    public void setQuadril(double quadril) {
        this.quadril = quadril;
    }

    public void setCintura(double cintura) {
        this.cintura = cintura;
    }

    public void setPescoco(double pescoco) {
        this.pescoco = pescoco;
    }

    public void setAbdomen(double abdomen) {
        this.abdomen = abdomen;
    }
}
