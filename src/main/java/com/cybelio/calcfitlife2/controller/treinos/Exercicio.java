/*
 * Holds one workout exercise as plain text fields, filled by Firebase from a database node through
 * the no-argument constructor and the setters. Every value is a string, including series,
 * repetitions, weight and rest, so nothing here parses or checks numbers.
 */
package com.cybelio.calcfitlife2.controller.treinos;

public class Exercicio {
    /**
     * The database key of the exercise node, not a stored field; ExercicioActivity sets it after
     * mapping. The saved node's numero entry has no matching property here, so it is not carried
     * into this object.
     */
    private String id;
    private String nome;
    private String musculoAlvo;
    private String series;
    private String repeticoes;
    private String peso;
    private String descanso;
    private String observacoes;

    /**
     * Required by getValue(Exercicio.class), which creates the object empty and then fills each
     * property by name.
     */
    public Exercicio() {
    }

    public Exercicio(String id, String nome, String musculoAlvo, String series, String repeticoes, String peso, String descanso, String observacoes) {
        this.id = id;
        this.nome = nome;
        this.musculoAlvo = musculoAlvo;
        this.series = series;
        this.repeticoes = repeticoes;
        this.peso = peso;
        this.descanso = descanso;
        this.observacoes = observacoes;
    }

    public String getNome() {
        return nome;
    }

    public String getMusculoAlvo() {
        return musculoAlvo;
    }

    public String getSeries() {
        return series;
    }

    public String getRepeticoes() {
        return repeticoes;
    }

    public String getPeso() {
        return peso;
    }

    public String getDescanso() {
        return descanso;
    }

    public String getObservacoes() {
        return observacoes;
    }

    public String getId() {
        return id;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public void setMusculoAlvo(String musculoAlvo) {
        this.musculoAlvo = musculoAlvo;
    }

    public void setSeries(String series) {
        this.series = series;
    }

    public void setRepeticoes(String repeticoes) {
        this.repeticoes = repeticoes;
    }

    public void setPeso(String peso) {
        this.peso = peso;
    }

    public void setDescanso(String descanso) {
        this.descanso = descanso;
    }

    public void setObservacoes(String observacoes) {
        this.observacoes = observacoes;
    }

    public void setId(String id) {
        this.id = id;
    }
}
