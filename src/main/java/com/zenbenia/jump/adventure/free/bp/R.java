package com.zenbenia.jump.adventure.free.bp;

public final class R {
    public static final class attr {
    }
    public static final class bool {
        public static final int ga_autoActivityTracking=0x7f040000;
        public static final int ga_reportUncaughtExceptions=0x7f040001;
    }
    public static final class drawable {
        public static final int icon=0x7f020000;
    }
    public static final class string {
        public static final int aceptar=0x7f030036;
        public static final int activado=0x7f03000b;
        public static final int agua=0x7f030025;
        public static final int anterior=0x7f030050;
        public static final int app_name=0x7f030001;
        public static final int arbusto=0x7f030027;
        public static final int arbustocorto=0x7f030029;
        public static final int arbustolargo=0x7f03002a;
        public static final int bloquearena=0x7f03003b;
        public static final int bloquecueva=0x7f03003a;
        public static final int bloquehongo=0x7f03002e;
        public static final int bloquemonedas=0x7f030023;
        public static final int bloqueroca=0x7f030039;
        public static final int bloquetierra=0x7f03003c;
        public static final int botones=0x7f03000d;
        public static final int caja=0x7f030022;
        public static final int cesped=0x7f030020;
        public static final int checkpoint=0x7f030031;
        public static final int continuar=0x7f03001e;
        public static final int continuarjuego=0x7f030003;
        public static final int controles=0x7f03000a;
        public static final int crearnivel=0x7f030012;
        public static final int creditos=0x7f030007;
        public static final int desactivado=0x7f03000c;
        public static final int despues=0x7f03003e;
        public static final int dialogocalificacion1=0x7f030047;
        public static final int dialogocalificacion2=0x7f030048;
        public static final int dialogocalificacion3=0x7f030049;
        public static final int dialogoenviado1=0x7f030041;
        public static final int dialogoenviado2=0x7f030042;
        public static final int dialogoenviado3=0x7f030043;
        public static final int dialogoerror1=0x7f030044;
        public static final int dialogoerror2=0x7f030045;
        public static final int dialogoerror3=0x7f030046;
        public static final int editordeniveles=0x7f030005;
        public static final int elegirnivel=0x7f03004b;
        public static final int eliminar=0x7f030032;
        public static final int enemigonormal=0x7f03002b;
        public static final int enemigosvencidos=0x7f03001c;
        public static final int enemigovolador=0x7f03002c;
        public static final int enviarniveles=0x7f03004a;
        public static final int error=0x7f03004d;
        public static final int errormsj=0x7f03004e;
        public static final int estadisticas=0x7f030006;
        public static final int fechayhora=0x7f030052;
        public static final int ga_trackingId=0x7f030000;
        public static final int graficos=0x7f030010;
        public static final int guardar=0x7f030033;
        public static final int guardarysalir=0x7f030034;
        public static final int hongosrecogidos=0x7f030019;
        public static final int jugado=0x7f030053;
        public static final int jugar=0x7f030054;
        public static final int jugarnivel=0x7f030011;
        public static final int lava=0x7f030038;
        public static final int mapasonline=0x7f03004c;
        public static final int mapasrecibidos=0x7f030040;
        public static final int mapayaenviado=0x7f03003f;
        public static final int mayorcantidaddevidas=0x7f030015;
        public static final int mayorpuntuacion=0x7f030014;
        public static final int moneda=0x7f030024;
        public static final int monedasrecogidas=0x7f030018;
        public static final int musica=0x7f030008;
        public static final int nivel=0x7f030002;
        public static final int nivelesterminados=0x7f03001b;
        public static final int nivelpersonalizado=0x7f030013;
        public static final int nombre=0x7f030051;
        public static final int nuevojuego=0x7f030004;
        public static final int pasto=0x7f030028;
        public static final int personaje=0x7f03002d;
        public static final int pinches=0x7f030026;
        public static final int planta=0x7f030037;
        public static final int programacion=0x7f03000f;
        public static final int puntos=0x7f03001d;
        public static final int salida=0x7f03002f;
        public static final int salir=0x7f030035;
        public static final int si=0x7f03003d;
        public static final int siguiente=0x7f03004f;
        public static final int sonidos=0x7f030009;
        public static final int tiempototaldejuego=0x7f03001a;
        public static final int tierra=0x7f030021;
        public static final int untoque=0x7f03000e;
        public static final int valla=0x7f030030;
        public static final int veces=0x7f030056;
        public static final int vidasperdidas=0x7f030016;
        public static final int vidastotales=0x7f030017;
        public static final int volver=0x7f030055;
        public static final int volveralmenu=0x7f03001f;
    }
}
