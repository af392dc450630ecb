/*
 * Holds the quiz's fixed data as static constants that are set once, when the class is first
 * loaded, and never computed. There are fifteen levels. Each level is a pair of arrays: logos_N
 * has 30 drawable resource IDs, and logos_names_N has 30 names that match those IDs by position.
 * Two 15-entry tables, valuesSecondsLevel and INITIAL_SCRATCH_PERCENTAGE, give one number per
 * level. Four String constants, k1 to k4, sit alongside. Level N, index i refers to drawable logo
 * number 30*(N-1)+i+1, so level 4, index 0 is logo_091.
 */
package com.galvivik.scratchthat.logoquiz.utils;

import com.galvivik.scratchthat.logoquiz.R;

/**
 * Only static fields live here. Because the class is named Arrays, a file that imports both it and
 * java.util.Arrays must write one of them fully qualified.
 */
public class Arrays {

    /**
     * k1 to k4 are compile-time String constants, so javac copies their text into every class that
     * reads them. After editing any of them, those classes must be rebuilt too, or they keep the
     * old text.
     */
    public static final String k1="MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAjLIg3LMYGX3yhw+a8LPk/Kjg5rvvLU3eT1LY1gLdgCcmmlegMVOkFxetSyjWxY3JTp+7RRinu6";
    public static final String k2="p4u0psTFRUL1IzpI6OWLd7Nr3GKEBntcI63PAMxWz9KEJs11wqOCPtxFCJdeD/ujB68vYMgVSPV11PQtwil78kfgroKvcXA557UgSZRjYChv3v0eiNyN22";
    public static final String k3="4CfrYhFcpIAYGk2ws712U8djPEADdTE3WO55TNoAkFqBIM2gMv1Bw/0VEQxfdvHS/QE2x3Jevz+EIROtSj11ZusUNyJlFi5RKEFXduLzxjgnSpLQX+CWeE";
    public static final String k4="t1SntlVWOrKpElJ3KplS2DjSpbl1DdXQIDAQAB";




    /**
     * Level 1 images are logo_001 to logo_030, in that order. The R.drawable values are ints
     * generated at build time and boxed here into Integer. If a listed drawable file is missing,
     * the build fails instead of the app failing at runtime.
     */
    public static final Integer[] logos_1 = {R.drawable.logo_001,R.drawable.logo_002,R.drawable.logo_003,
                R.drawable.logo_004,R.drawable.logo_005,R.drawable.logo_006,
                R.drawable.logo_007,R.drawable.logo_008,R.drawable.logo_009,R.drawable.logo_010,
                R.drawable.logo_011,R.drawable.logo_012,R.drawable.logo_013,R.drawable.logo_014,
                R.drawable.logo_015,R.drawable.logo_016,R.drawable.logo_017,R.drawable.logo_018,
                R.drawable.logo_019,R.drawable.logo_020, R.drawable.logo_021,R.drawable.logo_022,
                R.drawable.logo_023,R.drawable.logo_024,R.drawable.logo_025,R.drawable.logo_026,
                R.drawable.logo_027,R.drawable.logo_028,R.drawable.logo_029,R.drawable.logo_030};



    /**
     * Level 1 answers, read by position against logos_1. Index 0, "Volkswagen", goes with
     * logo_001, and index 29, "Burger King", goes with logo_030. Adding or removing a name without
     * doing the same to the drawable shifts every later pair by one.
     */
    public static final String[] logos_names_1 = {"Volkswagen", "Twitter", "Starbucks",
            "Skype", "Samsung", "Reebok", "Red Bull", "Quicksilver", "Pringles", "Pizza Hut",
            "Nissan", "Nike", "Nescafe", "MTV", "Windows", "Michelin", "McDonalds",
            "Louis Vuitton", "Loreal", "Levis", "Nestle", "Kelloggs", "Intel", "IBM", "HP",
            "Flickr", "eBay", "Citroen", "Calvin Klein", "Burger King" };



    /**
     * Level 2 continues the numbering from 031 to 060, so index i is logo number 30+i+1. Index 9,
     * for example, is logo_040.
     */
    public static final Integer[] logos_2 = new Integer[]{R.drawable.logo_031,R.drawable.logo_032,R.drawable.logo_033,
            R.drawable.logo_034,R.drawable.logo_035,R.drawable.logo_036,R.drawable.logo_037,
            R.drawable.logo_038,R.drawable.logo_039,R.drawable.logo_040,R.drawable.logo_041,
            R.drawable.logo_042,R.drawable.logo_043,R.drawable.logo_044,R.drawable.logo_045,
            R.drawable.logo_046,R.drawable.logo_047,R.drawable.logo_048,R.drawable.logo_049,
            R.drawable.logo_050,R.drawable.logo_051,R.drawable.logo_052,R.drawable.logo_053,
            R.drawable.logo_054,R.drawable.logo_055,R.drawable.logo_056,R.drawable.logo_057,
            R.drawable.logo_058,R.drawable.logo_059,R.drawable.logo_060};

    /**
     * Level 2 answers. Index 0, "BMW", pairs with logo_031, and index 13, "NASA", pairs with
     * logo_044, because 31+13=44.
     */
    public static final String[] logos_names_2 = {"BMW", "Bluckbuster", "Barbie", "Amazon", "Interflora",
            "Kleenex", "Minolta", "Linkedin", "Lucasarts", "Lamborghini", "Mercedes", "Monster",
            "Messenger", "NASA", "MSN", "Ford", "Emporio", "Harley-Davidson", "Heineken",
            "Hello Kitty", "Honda", "HTC", "IKEA", "IMDb", "In-N-Out Burger", "Facebook",
            "Dell", "Ferrari", "Dunlop", "DreamWorks"};



    /**
     * Level 3 covers logo_061 to logo_090. The offset is 30*(3-1)=60, so index i is logo number
     * 60+i+1.
     */
    public static final Integer[] logos_3 = new Integer[]{R.drawable.logo_061,R.drawable.logo_062,R.drawable.logo_063,
            R.drawable.logo_064,R.drawable.logo_065,R.drawable.logo_066,R.drawable.logo_067,
            R.drawable.logo_068,R.drawable.logo_069,R.drawable.logo_070,R.drawable.logo_071,
            R.drawable.logo_072,R.drawable.logo_073,R.drawable.logo_074,R.drawable.logo_075,
            R.drawable.logo_076,R.drawable.logo_077,R.drawable.logo_078,R.drawable.logo_079,
            R.drawable.logo_080,R.drawable.logo_081,R.drawable.logo_082,R.drawable.logo_083,
            R.drawable.logo_084,R.drawable.logo_085,R.drawable.logo_086,R.drawable.logo_087,
            R.drawable.logo_088,R.drawable.logo_089,R.drawable.logo_090};


    /**
     * Level 3 answers. "Dodge" at index 0 matches logo_061 and "Roncato" at index 29 matches
     * logo_090. Punctuation such as the hyphen in "Coca-Cola" is stored exactly as written.
     */
    public static final String[] logos_names_3 = {"Dodge", "Cartoon Network", "Chanel", "Chevrolet", "Cisco",
            "Coca-Cola", "Corona", "Dacia", "Dakine", "Aston Martin", "Atari", "Audi", "Axa",
            "Campbells", "Allianz", "Alfa Romeo", "Adobe", "Adidas", "ABC", "NBC", "Netscape",
            "Nintendo", "Nivea", "Nokia", "Olay", "Panasonic", "Pantene", "Pepsi", "PlayStation", "Roncato"};



    /**
     * Level 4 covers logo_091 to logo_120. The three-digit names roll over inside this level:
     * index 8 is logo_099 and index 9 is logo_100.
     */
    public static final Integer[] logos_4 = new Integer[]{R.drawable.logo_091,R.drawable.logo_092,R.drawable.logo_093,
            R.drawable.logo_094,R.drawable.logo_095,R.drawable.logo_096,R.drawable.logo_097,
            R.drawable.logo_098,R.drawable.logo_099,R.drawable.logo_100,R.drawable.logo_101,
            R.drawable.logo_102,R.drawable.logo_103,R.drawable.logo_104,R.drawable.logo_105,
            R.drawable.logo_106,R.drawable.logo_107,R.drawable.logo_108,R.drawable.logo_109,
            R.drawable.logo_110,R.drawable.logo_111,R.drawable.logo_112,R.drawable.logo_113,
            R.drawable.logo_114,R.drawable.logo_115,R.drawable.logo_116,R.drawable.logo_117,
            R.drawable.logo_118,R.drawable.logo_119,R.drawable.logo_120};


    /**
     * Level 4 answers, 30 strings, the last of which, "Virgin", is written on its own line. That
     * entry is index 29 and pairs with logo_120. "UN" at index 28 pairs with logo_119.
     */
    public static final String[] logos_names_4 = {"Air France", "Aquafina", "Ariel", "Avon", "Billabong",
            "Bluetooth", "Mini", "Napster", "Nascar", "Nat Geographic", "Netflix", "New Balance",
            "Nvidia", "Omega", "Oracle", "Philips", "Pirelli", "Post-It", "Puma", "Qualcomm",
            "Rossignol", "Shell", "Telefonia", "Tesco", "THQ", "Timberland", "Unesco", "Benetton",
            "UN","Virgin"};




    /**
     * Level 5 covers logo_121 to logo_150, which is offset 120 plus index plus 1.
     */
    public static final Integer[] logos_5 = new Integer[]{R.drawable.logo_121,R.drawable.logo_122,R.drawable.logo_123,
            R.drawable.logo_124,R.drawable.logo_125,R.drawable.logo_126,R.drawable.logo_127,
            R.drawable.logo_128,R.drawable.logo_129,R.drawable.logo_130,R.drawable.logo_131,
            R.drawable.logo_132,R.drawable.logo_133,R.drawable.logo_134,R.drawable.logo_135,
            R.drawable.logo_136,R.drawable.logo_137,R.drawable.logo_138,R.drawable.logo_139,
            R.drawable.logo_140,R.drawable.logo_141,R.drawable.logo_142,R.drawable.logo_143,
            R.drawable.logo_144,R.drawable.logo_145,R.drawable.logo_146,R.drawable.logo_147,
            R.drawable.logo_148,R.drawable.logo_149,R.drawable.logo_150};


    /**
     * Level 5 answers. "Champions" at index 19 and "Champion" at index 20 are separate entries,
     * tied to logo_140 and logo_141. "Lay's" and "Domino's Pizza" keep their apostrophes.
     */
    public static final String[] logos_names_5 = {"Visa", "Volvo", "Warner Bros", "WWF", "Yamaha",
            "Maserati", "Marlboro", "Lay's", "Land Rover", "Knorr", "John Deere", "Jack Daniel's",
            "Hot Wheels", "HBO", "Guinness", "AOL", "Blizzard", "Baidu", "Budweiser", "Champions",
            "Champion", "Chevron", "Chrysler", "Chupa Chups", "CNN", "Converse", "Daewoo",
            "Domino's Pizza", "Dove", "Dunkin Donuts"};



    /**
     * Level 6 covers logo_151 to logo_180, which is offset 150 plus index plus 1.
     */
    public static final Integer[] logos_6 = new Integer[]{R.drawable.logo_151,R.drawable.logo_152,R.drawable.logo_153,
            R.drawable.logo_154,R.drawable.logo_155,R.drawable.logo_156,R.drawable.logo_157,
            R.drawable.logo_158,R.drawable.logo_159,R.drawable.logo_160,R.drawable.logo_161,
            R.drawable.logo_162,R.drawable.logo_163,R.drawable.logo_164,R.drawable.logo_165,
            R.drawable.logo_166,R.drawable.logo_167,R.drawable.logo_168,R.drawable.logo_169,
            R.drawable.logo_170,R.drawable.logo_171,R.drawable.logo_172,R.drawable.logo_173,
            R.drawable.logo_174,R.drawable.logo_175,R.drawable.logo_176,R.drawable.logo_177,
            R.drawable.logo_178,R.drawable.logo_179,R.drawable.logo_180};


    /**
     * Level 6 answers. "Sony" at index 11 pairs with logo_162 and "Sony Ericsson" at index 12
     * pairs with logo_163. "Kodak" at index 29 closes the level with logo_180.
     */
    public static final String[] logos_names_6 = {"EA", "Evian", "FBI", "FedEx", "Fila", "Firefox",
            "Firestone", "Fujitsu", "Garmin", "Greenpeace", "Skoda", "Sony", "Sony Ericsson",
            "Suzuki", "Swatch", "Tommy Hilfiger", "Toyota", "ToysRus", "Chrome", "Unicef", "UPS",
            "Verizon", "Whirlpool", "Wikipedia", "Yahoo", "YouTube", "SAP", "Rover", "Porsche",
            "Kodak"};



    /**
     * Level 7 covers logo_181 to logo_210. Index 19 here is logo_200.
     */
    public static final Integer[] logos_7 = new Integer[]{R.drawable.logo_181,R.drawable.logo_182,R.drawable.logo_183,
            R.drawable.logo_184,R.drawable.logo_185,R.drawable.logo_186,R.drawable.logo_187,
            R.drawable.logo_188,R.drawable.logo_189,R.drawable.logo_190,R.drawable.logo_191,
            R.drawable.logo_192,R.drawable.logo_193,R.drawable.logo_194,R.drawable.logo_195,
            R.drawable.logo_196,R.drawable.logo_197,R.drawable.logo_198,R.drawable.logo_199,
            R.drawable.logo_200,R.drawable.logo_201,R.drawable.logo_202,R.drawable.logo_203,
            R.drawable.logo_204,R.drawable.logo_205,R.drawable.logo_206,R.drawable.logo_207,
            R.drawable.logo_208,R.drawable.logo_209,R.drawable.logo_210};


    /**
     * Level 7 answers, each with its own capitalisation. "BREIL" at index 28 is all capitals and
     * maps to logo_209, while "Bridgestone" at index 29 maps to logo_210.
     */
    public static final String[] logos_names_7 = {"Lego", "Lincoln", "Lufthansa", "MG", "Motorola",
            "NATO", "Nikon", "The North Face", "Paramount", "Peugeot", "Piaggion", "Ray-Ban",
            "Reef", "Renault", "Ryanair", "Sega", "Subway", "TAG", "TDK", "Texas Instruments",
            "Tissot", "United Airlines", "Vodafone", "Wella", "WiFi", "Xerox", "Zurich", "BP",
            "BREIL", "Bridgestone"};



    /**
     * Level 8 covers logo_211 to logo_240. The spaces after the last commas make no difference to
     * the values.
     */
    public static final Integer[] logos_8 = new Integer[]{R.drawable.logo_211,R.drawable.logo_212,R.drawable.logo_213,
            R.drawable.logo_214,R.drawable.logo_215,R.drawable.logo_216,R.drawable.logo_217,
            R.drawable.logo_218,R.drawable.logo_219,R.drawable.logo_220,R.drawable.logo_221,
            R.drawable.logo_222,R.drawable.logo_223,R.drawable.logo_224,R.drawable.logo_225,
            R.drawable.logo_226,R.drawable.logo_227,R.drawable.logo_228,R.drawable.logo_229,
            R.drawable.logo_230,R.drawable.logo_231,R.drawable.logo_232,R.drawable.logo_233,
            R.drawable.logo_234, R.drawable.logo_235, R.drawable.logo_236, R.drawable.logo_237,
            R.drawable.logo_238, R.drawable.logo_239, R.drawable.logo_240};


    /**
     * Level 8 answers. "FOX" at index 10 pairs with logo_221 and "GAP" at index 12 pairs with
     * logo_223. Multi-word names such as "Le Coq Sportif" at index 16 pair with logo_227.
     */
    public static final String[] logos_names_8 = {"Cadillac", "Corvette", "DHL", "Discovery", "Dolby",
            "Ellese", "Exxon", "Fiat", "Fifa", "Fosters", "FOX", "Galp", "GAP", "Gillette",
            "Good Year", "Lancia", "Le Coq Sportif", "Lexus", "Logitech", "Mitsubishi", "Mizuno",
            "Nespresso", "NFL", "Nickelodeon", "Playboy", "Qantas", "Ralph Lauren", "SAAB",
            "Samsonite", "Schwarzkopf"};



    /**
     * Level 9 covers logo_241 to logo_270, which is offset 240 plus index plus 1.
     */
    public static final Integer[] logos_9 = new Integer[]{R.drawable.logo_241,R.drawable.logo_242,R.drawable.logo_243,
            R.drawable.logo_244,R.drawable.logo_245,R.drawable.logo_246,R.drawable.logo_247,
            R.drawable.logo_248,R.drawable.logo_249,R.drawable.logo_250,R.drawable.logo_251,
            R.drawable.logo_252,R.drawable.logo_253,R.drawable.logo_254,R.drawable.logo_255,
            R.drawable.logo_256,R.drawable.logo_257,R.drawable.logo_258,R.drawable.logo_259,
            R.drawable.logo_260,R.drawable.logo_261,R.drawable.logo_262,R.drawable.logo_263,
            R.drawable.logo_264, R.drawable.logo_265, R.drawable.logo_266, R.drawable.logo_267,
            R.drawable.logo_268, R.drawable.logo_269, R.drawable.logo_270};


    /**
     * Level 9 answers. "XBOX" at index 5 pairs with logo_246 and "Ati" at index 29 pairs with
     * logo_270.
     */
    public static final String[] logos_names_9 = {"Schweppes", "Smart", "Tom Tom", "Unilever", "Volcom",
            "XBOX", "Yves Saint Laurent", "ABN AMRO", "Airbus", "Anonymous", "Alitalia", "ATP", "BNP Paribas",
            "Boeing", "BT", "Bugatti", "China Mobile", "Daihatsu", "Gatorade", "General Electrics",
            "Hasbro", "Mont Blanc", "Petronas", "Rabobank", "Rolex", "Acer", "American Airlines",
            "American Express", "Asics", "Ati"};



    /**
     * Level 10 covers logo_271 to logo_300. This is the last level whose drawable numbers stay at
     * or below 300.
     */
    public static final Integer[] logos_10 = new Integer[]{R.drawable.logo_271,R.drawable.logo_272,R.drawable.logo_273,
            R.drawable.logo_274,R.drawable.logo_275,R.drawable.logo_276,R.drawable.logo_277,
            R.drawable.logo_278,R.drawable.logo_279,R.drawable.logo_280,R.drawable.logo_281,
            R.drawable.logo_282,R.drawable.logo_283,R.drawable.logo_284,R.drawable.logo_285,
            R.drawable.logo_286,R.drawable.logo_287,R.drawable.logo_288,R.drawable.logo_289,
            R.drawable.logo_290,R.drawable.logo_291,R.drawable.logo_292,R.drawable.logo_293,
            R.drawable.logo_294,R.drawable.logo_295,R.drawable.logo_296,R.drawable.logo_297,
            R.drawable.logo_298,R.drawable.logo_299,R.drawable.logo_300};


    /**
     * Level 10 answers. "DCSHOECOUSA" at index 9 pairs with logo_280 and "Telenor" at index 29
     * pairs with logo_300.
     */
    public static final String[] logos_names_10 = {"Bank Of America", "BBC", "BIC", "Blackberry",
            "Bradesco", "Burberry", "Cartier", "Chase", "Credit Suisse", "DCSHOECOUSA", "Delta",
            "Diadora", "Diesel", "EasyJet", "ESPN", "Esso", "GM", "Goldman Sachs", "Hard Rock",
            "Heinz", "History", "Hyundai", "ING", "Jaguar", "John Smith", "Lacoste", "Versace",
            "Texaco", "StumbleUpon", "Telenor"};



    /**
     * Level 11 covers logo_301 to logo_330, which is offset 300 plus index plus 1.
     */
    public static final Integer[] logos_11 = new Integer[]{R.drawable.logo_301,R.drawable.logo_302,R.drawable.logo_303,
            R.drawable.logo_304,R.drawable.logo_305,R.drawable.logo_306,R.drawable.logo_307,
            R.drawable.logo_308,R.drawable.logo_309,R.drawable.logo_310,R.drawable.logo_311,
            R.drawable.logo_312,R.drawable.logo_313,R.drawable.logo_314,R.drawable.logo_315,
            R.drawable.logo_316,R.drawable.logo_317,R.drawable.logo_318,R.drawable.logo_319,
            R.drawable.logo_320,R.drawable.logo_321,R.drawable.logo_322,R.drawable.logo_323,
            R.drawable.logo_324,R.drawable.logo_325,R.drawable.logo_326,R.drawable.logo_327,
            R.drawable.logo_328,R.drawable.logo_329,R.drawable.logo_330};


    /**
     * Level 11 answers. "Public Broadcasting S." at index 3 includes its trailing period and pairs
     * with logo_304. "Joma" at index 29 pairs with logo_330.
     */
    public static final String[] logos_names_11 = {"Mobil", "Oakley", "Orange",
            "Public Broadcasting S.", "Polaroid", "PricewaterhouseCoopers", "Quiznos",
            "Thomson", "Ritz-Carlton", "Rollerblade", "Rolls Royce", "Royal Mail", "Safeway",
            "Seat", "Shoei", "Showtime", "Slazenger", "Star Alliance", "Subaru", "Symantec",
            "T-Mobile", "Target", "Tata", "Thai Airways", "Adio", "British Airways", "Carlsberg",
            "Chery", "Coors", "Joma"};



    /**
     * Level 12 covers logo_331 to logo_360, which is offset 330 plus index plus 1.
     */
    public static final Integer[] logos_12 = new Integer[]{R.drawable.logo_331,R.drawable.logo_332,R.drawable.logo_333,
            R.drawable.logo_334,R.drawable.logo_335,R.drawable.logo_336,R.drawable.logo_337,
            R.drawable.logo_338,R.drawable.logo_339,R.drawable.logo_340,R.drawable.logo_341,
            R.drawable.logo_342,R.drawable.logo_343,R.drawable.logo_344,R.drawable.logo_345,
            R.drawable.logo_346,R.drawable.logo_347,R.drawable.logo_348,R.drawable.logo_349,
            R.drawable.logo_350,R.drawable.logo_351,R.drawable.logo_352,R.drawable.logo_353,
            R.drawable.logo_354,R.drawable.logo_355,R.drawable.logo_356,R.drawable.logo_357,
            R.drawable.logo_358,R.drawable.logo_359,R.drawable.logo_360};



    /**
     * Level 12 answers. "Auntie Anne's" at index 17 pairs with logo_348 and "Compaq" at index 29
     * pairs with logo_360.
     */
    public static final String[] logos_names_12 = {"Kawasaki", "Kelme", "KLM", "Lotus", "Maybach",
            "Mercury", "Merryll Lynch", "Mikasa", "Morgan", "Activision", "Acura", "Aegon",
            "Air Canada", "Airwalk", "Aiwa", "Alcatel", "Amstrad", "Auntie Anne's",
            "Banco Do Brasil", "Telcel", "Bently", "Brita", "Buick", "Carolina Herrera",
            "Carrefour", "Caterpillar", "CBS", "China Telecom", "Columbia", "Compaq"};



    /**
     * Level 13 covers logo_361 to logo_390, which is offset 360 plus index plus 1.
     */
    public static final Integer[] logos_13 = new Integer[]{R.drawable.logo_361,R.drawable.logo_362,R.drawable.logo_363,
            R.drawable.logo_364,R.drawable.logo_365,R.drawable.logo_366,R.drawable.logo_367,
            R.drawable.logo_368,R.drawable.logo_369,R.drawable.logo_370,R.drawable.logo_371,
            R.drawable.logo_372,R.drawable.logo_373,R.drawable.logo_374,R.drawable.logo_375,
            R.drawable.logo_376,R.drawable.logo_377,R.drawable.logo_378,R.drawable.logo_379,
            R.drawable.logo_380,R.drawable.logo_381,R.drawable.logo_382,R.drawable.logo_383,
            R.drawable.logo_384,R.drawable.logo_385, R.drawable.logo_386,R.drawable.logo_387,
            R.drawable.logo_388,R.drawable.logo_389,R.drawable.logo_390};


    /**
     * Level 13 answers. "AC/DC" at index 1 keeps its slash and pairs with logo_362. "Wall's" at
     * index 13 pairs with logo_374.
     */
    public static final String[] logos_names_13 = {"Abarth", "AC/DC", "Aljazeera", "Cirque Du Soleil",
            "Crayola", "Cressi", "Crocs", "Daikin", "Dragon Ball", "Dreamcast", "Duff", "Eastpak",
            "Rockstar", "Wall's", "Longines", "Lindt", "Deloitte", "Martini", "Zippo", "Wilson",
            "Pritt", "Ubuntu", "Ubisoft", "Spotify", "Red Cross", "MySpace", "Pacha", "Olympic Games",
            "Lonely Planet", "Plamobil"};


    /**
     * Level 14 covers logo_391 to logo_420, which is offset 390 plus index plus 1.
     */
    public static final Integer[] logos_14 = new Integer[]{R.drawable.logo_391,R.drawable.logo_392,R.drawable.logo_393,
            R.drawable.logo_394,R.drawable.logo_395,R.drawable.logo_396,R.drawable.logo_397,
            R.drawable.logo_398,R.drawable.logo_399,R.drawable.logo_400,R.drawable.logo_401,
            R.drawable.logo_402,R.drawable.logo_403,R.drawable.logo_404,R.drawable.logo_405,
            R.drawable.logo_406,R.drawable.logo_407,R.drawable.logo_408,R.drawable.logo_409,
            R.drawable.logo_410,R.drawable.logo_411,R.drawable.logo_412,R.drawable.logo_413,
            R.drawable.logo_414,R.drawable.logo_415, R.drawable.logo_416,R.drawable.logo_417,
            R.drawable.logo_418,R.drawable.logo_419,R.drawable.logo_420};


    /**
     * Level 14 answers. "Google" at index 15 pairs with logo_406 and "Dropbox" at index 29 pairs
     * with logo_420.
     */
    public static final String[] logos_names_14 = {"Yves Rocher", "Sergio Tacchini", "Reddit",
            "Mustang", "Playskool", "Western Union", "Moto GP",
            "Western Digital", "Marvel", "Superman", "Sprint", "Wilkinson", "Capcom", "Orbit",
            "Ban Dai", "Google", "Batman", "Rally Dakar", "Babolat", "Monopoly", "Pepe Jeans",
            "Bosch", "PayPal", "Mares", "Snickers", "Oral-B", "Braun", "Castelli", "Faber-Castell",
            "Dropbox"};


    /**
     * Level 15 is the last level, covering logo_421 to logo_450. That makes 450 drawables across
     * all fifteen levels.
     */
    public static final Integer[] logos_15 = new Integer[]{R.drawable.logo_421,R.drawable.logo_422,R.drawable.logo_423,
            R.drawable.logo_424,R.drawable.logo_425,R.drawable.logo_426,R.drawable.logo_427,
            R.drawable.logo_428,R.drawable.logo_429,R.drawable.logo_430,R.drawable.logo_431,
            R.drawable.logo_432,R.drawable.logo_433,R.drawable.logo_434,R.drawable.logo_435,
            R.drawable.logo_436,R.drawable.logo_437,R.drawable.logo_438,R.drawable.logo_439,
            R.drawable.logo_440,R.drawable.logo_441,R.drawable.logo_442,R.drawable.logo_443,
            R.drawable.logo_444,R.drawable.logo_445,R.drawable.logo_446,R.drawable.logo_447,
            R.drawable.logo_448,R.drawable.logo_449,R.drawable.logo_450};


    /**
     * Level 15 answers. "Grain" at index 0 pairs with logo_421 and "MB" at index 29 pairs with
     * logo_450.
     */
    public static final String[] logos_names_15 = {"Grain", "Holiday Inn", "Harvard", "Kangol", "Padi",
            "KitKat", "Loewe", "McAfee", "Arena", "Energizer", "Fisher-Price", "Avis",
            "Fruit Loom", "Deutsche Bank", "DKNY", "Electrolux", "Element", "Fujufilm",
            "Bank of China", "Infiniti", "Kappa", "KDDI", "Kronenbourg", "Franziskaner",
            "EuroSport", "Kyocera", "Malibu", "Matel", "Mazda", "MB"};



    /**
     * Holds one value per level, 15 in all, dropping by 1 every two levels from 12 to 5. With
     * index equal to level minus 1, levels 1 and 2 get 12, levels 13 and 14 get 6, and level 15
     * alone gets 5. A sixteenth level needs an entry here too: reading index 15 throws
     * ArrayIndexOutOfBoundsException.
     */
    public static final Integer[] valuesSecondsLevel = new Integer[] { 12, 12, 11, 11, 10, 10, 9, 9,
            8, 8, 7, 7, 6, 6, 5 };

    /**
     * Holds the same fifteen numbers as valuesSecondsLevel, but as a primitive int[] in a separate
     * array, so editing one leaves the other unchanged. final fixes only the array reference. Any
     * code can still reassign elements at runtime, and every reader then sees the new value.
     */
    public static final int[] INITIAL_SCRATCH_PERCENTAGE = new int[] { 12, 12, 11, 11, 10, 10,
            9, 9,8, 8, 7, 7, 6, 6, 5};
}
