package com.lorrivex.pex.AnimalsMemoryFree;


public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int backrepeat=0x7f020000;
        public static final int backside_50x50=0x7f020001;
        public static final int bg_red=0x7f020002;
        public static final int btn_dropdown=0x7f020003;
        public static final int btn_dropdown_normal=0x7f020004;
        public static final int btn_dropdown_pressed=0x7f020005;
        public static final int btn_dropdown_selected=0x7f020006;
        public static final int btn_pex=0x7f020007;
        public static final int btn_pex2=0x7f020008;
        public static final int lorrivex=0x7f020009;
        public static final int icon=0x7f02000a;
        public static final int level1=0x7f02000b;
        public static final int level10=0x7f02000c;
        public static final int level2=0x7f02000d;
        public static final int level3=0x7f02000e;
        public static final int level4=0x7f02000f;
        public static final int level5=0x7f020010;
        public static final int level6=0x7f020011;
        public static final int level7=0x7f020012;
        public static final int level8=0x7f020013;
        public static final int level9=0x7f020014;
        public static final int my_border=0x7f020015;
        public static final int my_border2=0x7f020016;
        public static final int s1=0x7f020017;
        public static final int vaka01=0x7f020018;
        public static final int vaka02=0x7f020019;
        public static final int vaka03=0x7f02001a;
        public static final int vaka04=0x7f02001b;
        public static final int vaka05=0x7f02001c;
        public static final int vaka06=0x7f02001d;
        public static final int vaka07=0x7f02001e;
        public static final int vaka08=0x7f02001f;
        public static final int vaka09=0x7f020020;
        public static final int vaka10=0x7f020021;
        public static final int vaka11=0x7f020022;
        public static final int vaka12=0x7f020023;
        public static final int vaka13=0x7f020024;
        public static final int vaka14=0x7f020025;
        public static final int vaka15=0x7f020026;
        public static final int vaka16=0x7f020027;
        public static final int vaka17=0x7f020028;
        public static final int vaka18=0x7f020029;
        public static final int vaka19=0x7f02002a;
        public static final int vaka20=0x7f02002b;
        public static final int vaka21=0x7f02002c;
        public static final int vaka22=0x7f02002d;
        public static final int vaka23=0x7f02002e;
        public static final int vaka24=0x7f02002f;
        public static final int vaka25=0x7f020030;
        public static final int vaka26=0x7f020031;
        public static final int vaka27=0x7f020032;
        public static final int vaka28=0x7f020033;
        public static final int vaka29=0x7f020034;
        public static final int vaka30=0x7f020035;
        public static final int vaka31=0x7f020036;
        public static final int vaka32=0x7f020037;
        public static final int vaka33=0x7f020038;
        public static final int vaka34=0x7f020039;
        public static final int vaka35=0x7f02003a;
        public static final int vaka36=0x7f02003b;
        public static final int vaka37=0x7f02003c;
        public static final int vaka38=0x7f02003d;
        public static final int vaka39=0x7f02003e;
        public static final int vaka40=0x7f02003f;
        public static final int vaka41=0x7f020040;
        public static final int vaka42=0x7f020041;
        public static final int vaka43=0x7f020042;
        public static final int vaka44=0x7f020043;
        public static final int vaka45=0x7f020044;
        public static final int vaka46=0x7f020045;
    }
    public static final class id {
        public static final int ListViewRecords=0x7f07001d;
        public static final int adView=0x7f070004;
        public static final int cont=0x7f070027;
        public static final int cp=0x7f07001b;
        public static final int cs=0x7f07000c;
        public static final int en=0x7f07000b;
        public static final int exit=0x7f070014;
        public static final int gameboard=0x7f070006;
        public static final int headText=0x7f070008;
        public static final int header=0x7f070001;
        public static final int jh=0x7f07001a;
        public static final int leftButton=0x7f07000d;
        public static final int level=0x7f070016;
        public static final int levels=0x7f070010;
        public static final int linlayoutBut=0x7f070018;
        public static final int linlayoutButt=0x7f070019;
        public static final int linlayoutButtons=0x7f070000;
        public static final int linlayoutFilter=0x7f07001e;
        public static final int market=0x7f070013;
        public static final int masterLayoutList=0x7f070009;
        public static final int player=0x7f070015;
        public static final int points=0x7f070002;
        public static final int pts=0x7f070017;
        public static final int radioGroupLang=0x7f07000a;
        public static final int rec=0x7f070011;
        public static final int rightButton=0x7f07000e;
        public static final int rmBut=0x7f070022;
        public static final int scrollboard=0x7f070005;
        public static final int set=0x7f070012;
        public static final int spinner1=0x7f07001f;
        public static final int spinner2=0x7f070020;
        public static final int splash1=0x7f070023;
        public static final int splash2=0x7f070024;
        public static final int t=0x7f07001c;
        public static final int time=0x7f070003;
        public static final int tmBut=0x7f070021;
        public static final int tournament=0x7f07000f;
        public static final int win_img=0x7f070025;
        public static final int win_txt=0x7f070026;
        public static final int winner=0x7f070007;
        public static final int wordboard=0x7f070028;
    }
    public static final class layout {
        public static final int cell_noedit=0x7f030000;
        public static final int dialog=0x7f030001;
        public static final int game_board=0x7f030002;
        public static final int languages=0x7f030003;
        public static final int list_selector=0x7f030004;
        public static final int main_menu=0x7f030005;
        public static final int main_menu_cont=0x7f030006;
        public static final int main_menu_tournament=0x7f030007;
        public static final int menu_button=0x7f030008;
        public static final int menu_item=0x7f030009;
        public static final int my_simple_spinner_dropdown_item=0x7f03000a;
        public static final int options=0x7f03000b;
        public static final int records=0x7f03000c;
        public static final int sel_row=0x7f03000d;
        public static final int simple_spinner_item=0x7f03000e;
        public static final int splash=0x7f03000f;
        public static final int winner=0x7f030010;
        public static final int words=0x7f030011;
    }
    public static final class raw {
        public static final int level1=0x7f040000;
        public static final int level10=0x7f040001;
        public static final int level2=0x7f040002;
        public static final int level3=0x7f040003;
        public static final int level4=0x7f040004;
        public static final int level5=0x7f040005;
        public static final int level6=0x7f040006;
        public static final int level7=0x7f040007;
        public static final int level8=0x7f040008;
        public static final int level9=0x7f040009;
    }
    public static final class string {
        public static final int Back=0x7f050011;
        public static final int Continue=0x7f050006;
        public static final int DeleteAll=0x7f050012;
        public static final int EnterPlName=0x7f050014;
        public static final int Exit=0x7f050021;
        public static final int HowToPlay=0x7f050023;
        public static final int Level=0x7f05000e;
        public static final int Levels=0x7f05003d;
        public static final int Loading=0x7f05001e;
        public static final int MainMenu=0x7f050009;
        public static final int Menu=0x7f050001;
        public static final int MyPos=0x7f05001b;
        public static final int MyPosition=0x7f05001f;
        public static final int MyRecords=0x7f05001a;
        public static final int NewGame=0x7f050007;
        public static final int No=0x7f050019;
        public static final int Ok=0x7f050005;
        public static final int Options=0x7f05000b;
        public static final int Player=0x7f050015;
        public static final int Points=0x7f05002a;
        public static final int Points2=0x7f050040;
        public static final int Position=0x7f05000f;
        public static final int RSDNE=0x7f050020;
        public static final int Records=0x7f05000a;
        public static final int Time=0x7f050010;
        public static final int TopRecs=0x7f05001c;
        public static final int Tournament=0x7f050016;
        public static final int Winner=0x7f050013;
        public static final int Words=0x7f050008;
        public static final int Yes=0x7f050018;
        public static final int app_name=0x7f050000;
        public static final int changePlName=0x7f05000d;
        public static final int companyAdress=0x7f050027;
        public static final int companyEmail=0x7f050025;
        public static final int companyTitle=0x7f050024;
        public static final int companyUrl=0x7f050026;
        public static final int completedSuffix=0x7f05002f;
        public static final int congratulation=0x7f05003f;
        public static final int cs=0x7f050004;
        public static final int delOpenedGame=0x7f050017;
        public static final int en=0x7f050003;
        public static final int finishedLevel=0x7f050038;
        public static final int finishedNextLevel=0x7f05003b;
        public static final int finishedScore=0x7f050039;
        public static final int finishedScoreTime=0x7f05003a;
        public static final int ls=0x7f050002;
        public static final int moreGames=0x7f05003e;
        public static final int plName=0x7f05000c;
        public static final int playAgain=0x7f05002e;
        public static final int reallyDelRec=0x7f05001d;
        public static final int relaxMode=0x7f05002c;
        public static final int timeMode=0x7f05002b;
        public static final int timeOverLost=0x7f05002d;
        public static final int titleConfirmSaveDelete=0x7f050037;
        public static final int titleContinue=0x7f050036;
        public static final int titleContinueGame=0x7f05003c;
        public static final int titleHighScoreRelaxMode=0x7f050029;
        public static final int titleHighScoreTimeMode=0x7f050028;
        public static final int titleHowToPlay=0x7f050022;
        public static final int titleLevelsRelaxMode=0x7f050035;
        public static final int titleLevelsTimeMode=0x7f050034;
        public static final int titleNewGameRelaxMode=0x7f050030;
        public static final int titleNewGameTimeLimit1=0x7f050031;
        public static final int titleNewGameTimeLimit2=0x7f050032;
        public static final int titleNewGameTimeLimit3=0x7f050033;
    }
    public static final class styleable {
        public static final int[] RowLayout = {
            0x01010114, 0x01010115
        };
        public static final int RowLayout_android_horizontalSpacing = 0;

        public static final int RowLayout_android_verticalSpacing = 1;

    }

    public static final class style {
        public static final int Body = 0x7f060001;

        public static final int Button = 0x7f060009;

        public static final int Cell = 0x7f06000a;

        public static final int HeadTextView = 0x7f060000;

        public static final int ListView = 0x7f060008;

        public static final int RadView = 0x7f060002;

        public static final int Spinner = 0x7f060007;

        public static final int TextVi = 0x7f060004;

        public static final int TextView = 0x7f060003;

        public static final int TextView2 = 0x7f060005;

        public static final int WinText = 0x7f060006;

    }

}
