package com.cybelio.calcfitlife2.controller.treinos;

public class Treino {
    private String id; // Id do treino
    private String nome;
    private int exercicios; // Definir como inteiro para contagem de exercícios
    private String ultimoTreino;

    // Construtor padrão necessário para Firebase
    public Treino() {}

    // Construtor com todos os parâmetros, incluindo o id
    public Treino(String id, String nome, int exercicios, String ultimoTreino) {
        this.id = id;
        this.nome = nome;
        this.exercicios = exercicios;
        this.ultimoTreino = ultimoTreino;
    }

    // Getters e setters para todos os campos
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public int getExercicios() {
        return exercicios;
    }

    public void setExercicios(int exercicios) {
        this.exercicios = exercicios;
    }

    public String getUltimoTreino() {
        return ultimoTreino;
    }

    public void setUltimoTreino(String ultimoTreino) {
        this.ultimoTreino = ultimoTreino;
    }
}
