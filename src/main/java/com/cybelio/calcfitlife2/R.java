package com.cybelio.calcfitlife2;

public final class R {
    private R() {
    }

    public static final class array {
        public static int interval_array = 2130903040;
        public static int period_array = 2130903041;
        public static int theme_options = 2130903042;
        public static int theme_values = 2130903043;
        public static int tipo_dado_array = 2130903044;

        private array() {
        }
    }

    public static final class drawable {
        public static int background = 2131230845;
        public static int bg = 2131230846;
        public static int bg1 = 2131230847;
        public static int bg2 = 2131230848;
        public static int bg3 = 2131230849;
        public static int bg4 = 2131230850;
        public static int bg_adview = 2131230851;
        public static int bg_botao = 2131230852;
        public static int bg_button = 2131230853;
        public static int bg_card = 2131230854;
        public static int bg_imc_green = 2131230855;
        public static int bg_imc_red = 2131230856;
        public static int bg_imc_yellow = 2131230857;
        public static int button_delete_background = 2131230866;
        public static int button_save_background = 2131230867;
        public static int circle_background = 2131230868;
        public static int dedo_apontando = 2131230888;
        public static int edittext_background = 2131230894;
        public static int exercicio_item_completed = 2131230895;
        public static int exercicio_item_selected = 2131230896;
        public static int fitness = 2131230897;
        public static int ic_add = 2131230900;
        public static int ic_arrow_up = 2131230903;
        public static int ic_compartilhar = 2131230912;
        public static int ic_delete = 2131230913;
        public static int ic_descer = 2131230914;
        public static int ic_editar = 2131230915;
        public static int ic_email = 2131230916;
        public static int ic_exportar = 2131230917;
        public static int ic_eye_closed = 2131230918;
        public static int ic_eye_open = 2131230919;
        public static int ic_feedback = 2131230920;
        public static int ic_finalizar = 2131230921;
        public static int ic_grafico = 2131230922;
        public static int ic_importar = 2131230923;
        public static int ic_launcher_background = 2131230925;
        public static int ic_launcher_foreground = 2131230926;
        public static int ic_limpar = 2131230927;
        public static int ic_logout = 2131230928;
        public static int ic_reminder = 2131230941;
        public static int ic_remove_ads = 2131230942;
        public static int ic_settings = 2131230944;
        public static int ic_subir = 2131230945;
        public static int ic_termos_uso = 2131230946;
        public static int ic_treino = 2131230947;
        public static int ic_user = 2131230948;
        public static int ic_user_data = 2131230949;
        public static int imagem_fundo = 2131230950;
        public static int imagem_fundo1 = 2131230951;
        public static int imc_gradient = 2131230952;
        public static int musicaoff = 2131231012;
        public static int musicaon = 2131231013;
        public static int nav_header_background = 2131231014;
        public static int register = 2131231032;
        public static int rounded_button = 2131231033;
        public static int rounded_button_orange = 2131231034;
        public static int rounded_corner_background = 2131231035;
        public static int rounded_edittext = 2131231036;
        public static int rounded_textview = 2131231037;
        public static int sem_imagem = 2131231038;
        public static int spinner_background = 2131231039;
        public static int spinner_custom_background = 2131231040;

        private drawable() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131689472;
        public static int ic_launcher_adaptive_back = 2131689473;
        public static int ic_launcher_adaptive_fore = 2131689474;

        private mipmap() {
        }
    }

    public static final class raw {
        public static int beep = 2131820544;
        public static int tempoacabando = 2131820548;

        private raw() {
        }
    }

    public static final class xml {
        public static int backup_rules = 2132082688;
        public static int data_extraction_rules = 2132082690;
        public static int preferences = 2132082695;

        private xml() {
        }
    }

    public static final class color {
        public static int ad_background = 2131099675;
        public static int amarelo = 2131099676;
        public static int background = 2131099679;
        public static int background_color = 2131099680;
        public static int bg_botao = 2131099685;
        public static int bg_botao_excluir = 2131099686;
        public static int black = 2131099687;
        public static int border_color = 2131099688;
        public static int button_background = 2131099699;
        public static int checkboxColor = 2131099708;
        public static int colorAbdomen = 2131099709;
        public static int colorAccent = 2131099710;
        public static int colorBackground = 2131099711;
        public static int colorBackgroundNight = 2131099712;
        public static int colorCintura = 2131099713;
        public static int colorOnBackground = 2131099714;
        public static int colorOnBackgroundNight = 2131099715;
        public static int colorPescoco = 2131099716;
        public static int colorPeso = 2131099717;
        public static int colorPrimary = 2131099718;
        public static int colorPrimaryDark = 2131099719;
        public static int colorQuadril = 2131099720;
        public static int errorColor = 2131099776;
        public static int hint_color = 2131099783;
        public static int light_gray = 2131099784;
        public static int primary = 2131100442;
        public static int primaryColor = 2131100443;
        public static int primaryTextColor = 2131100444;
        public static int primary_color = 2131100445;
        public static int purple_500 = 2131100454;
        public static int purple_700 = 2131100455;
        public static int secondary = 2131100458;
        public static int teal_200 = 2131100469;
        public static int teal_700 = 2131100470;
        public static int text_color = 2131100471;
        public static int text_hint = 2131100472;
        public static int text_primary = 2131100473;
        public static int text_secondary = 2131100474;
        public static int verde = 2131100502;
        public static int vermelho = 2131100503;
        public static int white = 2131100504;

        private color() {
        }
    }

    public static final class string {
        public static int already_have_account = 2131886108;
        public static int anonymous_login = 2131886112;
        public static int app_name = 2131886113;
        public static int calcfitlife = 2131886121;
        public static int connect = 2131886151;
        public static int create_new_account = 2131886154;
        public static int default_web_client_id = 2131886155;
        public static int dont_have_account = 2131886156;
        public static int firebase_database_url = 2131886172;
        public static int forgot_password = 2131886173;
        public static int gcm_defaultSenderId = 2131886174;
        public static int google_api_key = 2131886175;
        public static int google_app_id = 2131886176;
        public static int google_crash_reporting_api_key = 2131886177;
        public static int google_storage_bucket = 2131886178;
        public static int hint_confirm_password = 2131886180;
        public static int hint_email = 2131886181;
        public static int hint_password = 2131886182;
        public static int hint_verification_code = 2131886183;
        public static int ilustration_3d_fitness = 2131886185;
        public static int navigation_drawer_close = 2131886291;
        public static int navigation_drawer_open = 2131886292;
        public static int ou_login_google = 2131886305;
        public static int project_id = 2131886313;
        public static int request_verification_code = 2131886314;
        public static int start_session = 2131886328;

        private string() {
        }
    }

    public static final class style {
        public static int Base_Theme_CalcFitLife2 = 2131951705;
        public static int ButtonStyle = 2131951904;
        public static int CustomButtonStyle = 2131951908;
        public static int Theme_CalcFitLife2 = 2131952195;
        public static int outlinedButton = 2131952780;

        private style() {
        }
    }

    public static final class id {
        public static int Abdomen = 2131296257;
        public static int Altura = 2131296258;
        public static int Calcular = 2131296262;
        public static int Cintura = 2131296263;
        public static int Idade = 2131296265;
        public static int MassaMagra = 2131296267;
        public static int Objetivo = 2131296269;
        public static int Pescoco = 2131296270;
        public static int Peso = 2131296271;
        public static int PesoGordura = 2131296272;
        public static int PorcGordura = 2131296273;
        public static int ProtCarbGord = 2131296274;
        public static int Quadril = 2131296275;
        public static int action_finalizar = 2131296330;
        public static int action_limpar = 2131296332;
        public static int adView = 2131296341;
        public static int addExercicioFab = 2131296343;
        public static int addPhotosFab = 2131296344;
        public static int adicionarTreinoButton = 2131296345;
        public static int anonymousSignInButton = 2131296355;
        public static int bmrResult = 2131296371;
        public static int btn_digite_dados = 2131296382;
        public static int buttonAds = 2131296383;
        public static int calDiaResult = 2131296386;
        public static int confirmPasswordEditText = 2131296409;
        public static int connectTextView = 2131296411;
        public static int contadorTextView = 2131296413;
        public static int createAccountTextView = 2131296425;
        public static int dataNascimentoEditText = 2131296431;
        public static int deleteButton = 2131296437;
        public static int descansoEditText = 2131296440;
        public static int descansoExercicio = 2131296441;
        public static int drawer_layout = 2131296463;
        public static int emailEditText = 2131296473;
        public static int exercicioCargaIniciar = 2131296480;
        public static int exercicioDetalhes = 2131296481;
        public static int exercicioIniciar = 2131296482;
        public static int exercicioNome = 2131296483;
        public static int exercicios = 2131296484;
        public static int exportarTreino = 2131296488;
        public static int extremamente = 2131296489;
        public static int frameLayoutFlutuante = 2131296505;
        public static int ganhar = 2131296508;
        public static int generoRadioGroup = 2131296509;
        public static int googleSignInButton = 2131296513;
        public static int ic_deletar = 2131296526;
        public static int ic_descer = 2131296527;
        public static int ic_editar = 2131296528;
        public static int ic_subir = 2131296529;
        public static int idadeTextView = 2131296534;
        public static int imageCostas = 2131296539;
        public static int imageLateralDireita = 2131296540;
        public static int imageLateralEsquerda = 2131296541;
        public static int imagePerfil = 2131296542;
        public static int imageView = 2131296543;
        public static int imc = 2131296549;
        public static int imc_bar = 2131296550;
        public static int imc_indicator = 2131296551;
        public static int imc_magreza = 2131296552;
        public static int imc_obesidade = 2131296553;
        public static int imc_peso_normal = 2131296554;
        public static int imc_sobrepeso = 2131296555;
        public static int importarTreino = 2131296557;
        public static int intervalSpinner = 2131296561;
        public static int levemente = 2131296576;
        public static int lineChart = 2131296580;
        public static int loginButton = 2131296584;
        public static int manter = 2131296588;
        public static int modelo4C = 2131296619;
        public static int modeloCalculoRadioGroup = 2131296620;
        public static int modeloDXA = 2131296621;
        public static int modeloHodgdonBeckett = 2131296622;
        public static int modelosCalculoGordura = 2131296623;
        public static int moderadamente = 2131296624;
        public static int muito = 2131296655;
        public static int musculoAlvo = 2131296657;
        public static int musculoAlvoEditText = 2131296658;
        public static int nav_apps = 2131296659;
        public static int nav_contact = 2131296660;
        public static int nav_delete_account = 2131296661;
        public static int nav_feedback = 2131296662;
        public static int nav_graficos = 2131296663;
        public static int nav_header_logout = 2131296664;
        public static int nav_header_subtitle = 2131296665;
        public static int nav_header_title = 2131296666;
        public static int nav_medidas = 2131296667;
        public static int nav_politica_privacidade = 2131296668;
        public static int nav_reminders = 2131296669;
        public static int nav_remove_ads = 2131296670;
        public static int nav_settings = 2131296671;
        public static int nav_termos_uso = 2131296672;
        public static int nav_treinos = 2131296673;
        public static int nav_user = 2131296674;
        public static int nav_user_data = 2131296675;
        public static int nav_view = 2131296676;
        public static int nomeExercicio = 2131296689;
        public static int nomeExercicioEditText = 2131296690;
        public static int nomeTreino = 2131296691;
        public static int nomeTreinoEditText = 2131296692;
        public static int obrigatorios = 2131296699;
        public static int observacoesEditText = 2131296700;
        public static int observacoesExercicio = 2131296701;
        public static int opcionais = 2131296708;
        public static int passwordEditText = 2131296732;
        public static int perder = 2131296738;
        public static int periodSpinner = 2131296739;
        public static int pesoEditText = 2131296740;
        public static int pesoExercicio = 2131296741;
        public static int pesoIdealResult = 2131296742;
        public static int qtdAgua = 2131296749;
        public static int radioFeminino = 2131296751;
        public static int radioGroupGenero = 2131296752;
        public static int radioGroupModeloCalculo = 2131296753;
        public static int radioGroupNivelAtividade = 2131296754;
        public static int radioGroupObjetivo = 2131296755;
        public static int radioMasculino = 2131296756;
        public static int recyclerView = 2131296759;
        public static int recyclerViewExercicios = 2131296760;
        public static int reminderTextView = 2131296762;
        public static int repeticoesEditText = 2131296763;
        public static int resetPasswordButton = 2131296765;
        public static int resultIMC = 2131296766;
        public static int salvarButton = 2131296775;
        public static int salvarExercicioButton = 2131296776;
        public static int saveButton = 2131296777;
        public static int sedentario = 2131296799;
        public static int sem_imagem = 2131296805;
        public static int serieFeitaTextView = 2131296806;
        public static int seriesCircle = 2131296807;
        public static int seriesEditText = 2131296808;
        public static int seriesRepeticoes = 2131296809;
        public static int settings_container = 2131296810;
        public static int signupButton = 2131296817;
        public static int skipLoginTextView = 2131296820;
        public static int spinnerTipoDado = 2131296831;
        public static int textviewPGC = 2131296890;
        public static int timeEditText = 2131296892;
        public static int titleText = 2131296895;
        public static int titleTextView = 2131296896;
        public static int tituloExerciciosTextView = 2131296898;
        public static int tituloTextView = 2131296899;
        public static int tituloTreinosTextView = 2131296900;
        public static int toolbar = 2131296902;
        public static int tv_abdomen = 2131296918;
        public static int tv_altura = 2131296919;
        public static int tv_cintura = 2131296920;
        public static int tv_corpo_gordo = 2131296921;
        public static int tv_imc = 2131296922;
        public static int tv_pescoco = 2131296923;
        public static int tv_peso = 2131296924;
        public static int tv_quadril = 2131296925;
        public static int ultimoTreino = 2131296929;
        public static int uploadButton = 2131296934;
        public static int weekDaysLayout = 2131296946;
        public static int weekDaysScrollView = 2131296947;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_add_photos = 2131492892;
        public static int activity_criar_conta = 2131492893;
        public static int activity_dados_processados = 2131492894;
        public static int activity_exercicio = 2131492895;
        public static int activity_exercicio_list = 2131492896;
        public static int activity_exercicio_troca = 2131492897;
        public static int activity_grafico = 2131492898;
        public static int activity_login = 2131492899;
        public static int activity_main = 2131492900;
        public static int activity_photo_gallery = 2131492901;
        public static int activity_reminders = 2131492902;
        public static int activity_reset_password = 2131492903;
        public static int activity_result = 2131492904;
        public static int activity_settings = 2131492905;
        public static int activity_treinos = 2131492906;
        public static int activity_user_data = 2131492907;
        public static int dialog_adicionar_treino = 2131492927;
        public static int dialog_editar_exercicio = 2131492929;
        public static int exercicio_item = 2131492930;
        public static int nav_header = 2131492986;
        public static int photo_item = 2131492994;
        public static int treino_item = 2131493015;

        private layout() {
        }
    }

    public static final class menu {
        public static int activity_main_drawer = 2131623936;
        public static int menu_main = 2131623937;

        private menu() {
        }
    }
}
